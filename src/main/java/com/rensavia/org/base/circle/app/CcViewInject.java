/*
 * Static shortcut that shows a toast through the CommomUtil singleton.
 */
package com.rensavia.org.base.circle.app;

import com.rensavia.org.base.commom.CommomUtil;

public class CcViewInject {

    public static void toast(String msg) {
        CommomUtil.getIns().showToast(msg);
    }
}
