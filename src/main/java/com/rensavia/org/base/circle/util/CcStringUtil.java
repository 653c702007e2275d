/*
 * Small string checks and conversions that accept null.
 */
package com.rensavia.org.base.circle.util;

import com.rensavia.org.base.commom.CommomUtil;

public class CcStringUtil {

    public static boolean checkNotEmpty(String s) {
        return s != null && !s.trim().isEmpty();
    }

    /**
     * Returns whether s has non-blank text; when it doesn't and toastIfEmpty is non-blank, that
     * message is shown as a toast.
     */
    public static boolean checkNotEmpty(CharSequence s, String toastIfEmpty) {
        boolean ok = s != null && checkNotEmpty(s.toString());
        if (!ok && checkNotEmpty(toastIfEmpty)) {
            CommomUtil.getIns().showToast(toastIfEmpty);
        }
        return ok;
    }

    public static boolean httpUrlHasParams(String url) {
        return url != null && url.contains("?");
    }

    public static int toInt(String s) {
        if (s == null) return 0;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            try {
                // Falls back to truncating a decimal: "3.9" gives 3; unparseable text or null
                // gives 0.
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static boolean isNumber(String s) {
        // Accepts only an optional '-' followed by digits: "-12" passes, while "+3", "1.5" and ""
        // fail.
        return s != null && s.matches("-?\\d+");
    }
}
