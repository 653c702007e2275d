/*
 * Logs a message at error level; a null message is logged as the text null.
 */
package com.rensavia.org.base.util;

import android.util.Log;

public class XLogUtil {

    public static void E(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
