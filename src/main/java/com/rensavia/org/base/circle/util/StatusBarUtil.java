/*
 * Makes the status bar transparent with content laid out beneath it, and pushes a view down by the
 * status bar height so it clears the bar.
 */
package com.rensavia.org.base.circle.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class StatusBarUtil {

    /**
     * Views already padded; weak keys let views be collected, and the check stops a second call
     * from adding the height twice.
     */
    private static final Set<View> PADDED = Collections.newSetFromMap(new WeakHashMap<>());

    public static void immersive(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setPaddingSmart(Context context, View view) {
        if (view == null || !PADDED.add(view)) return;
        int h = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed positive height grows, because MATCH_PARENT and WRAP_CONTENT are negative.
        // With h = 72 and height 120, height becomes 192 and top padding grows by 72, so the
        // content keeps its 120 px.
        if (lp != null && lp.height > 0) {
            lp.height += h;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + h,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) return context.getResources().getDimensionPixelSize(id);
        // Used when the platform dimen isn't found: 24 dp, for example 72 px at density 3.
        return (int) (24 * context.getResources().getDisplayMetrics().density);
    }
}
