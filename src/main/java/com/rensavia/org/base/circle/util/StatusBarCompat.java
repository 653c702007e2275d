/*
 * Offers two status-bar styles: a solid color from a resource, or a transparent bar that the
 * layout draws under, with the title view padded down by StatusBarUtil.
 */
package com.rensavia.org.base.circle.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rensavia.org.R;

public class StatusBarCompat {

    public static void compatByColorId(Activity activity, int colorResId) {
        Window window = activity.getWindow();
        // Translucent status must be cleared and system bar backgrounds enabled, or
        // setStatusBarColor has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorResId, activity.getTheme()));
    }

    public static void compat(Activity activity) {
        compatByColorId(activity, R.color.title_bg);
    }

    public static void compatTitleNoFitsSystemWindows(Activity activity, View titleLayout) {
        StatusBarUtil.immersive(activity);
        StatusBarUtil.setPaddingSmart(activity, titleLayout);
    }
}
