// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (a billing service's SDK).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}
