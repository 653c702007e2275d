// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (a billing service's SDK; the registry
// only serves the newer com.tencent.mm.opensdk packages): the base of requests sent through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
