// Stand-in for AutoLayout's com.zhy.autolayout.utils.AutoUtils (library not served by any registry): sizes written
// in design pixels (manifest meta-data design_width/design_height, default 750x1334) are scaled to the screen.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Unlike AutoLayout, missing design_width/design_height meta-data fall back to 750x1334 here
 * instead of raising an error, and auto never scales a TextView's text size.
 */
public class AutoUtils {
    private static int designWidth = 750;
    private static int designHeight = 1334;
    private static DisplayMetrics metrics;
    private static final Set<View> sized = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private static final Set<View> spaced = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public static void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                designWidth = meta.getInt("design_width", designWidth);
                designHeight = meta.getInt("design_height", designHeight);
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {

        }
    }

    private static DisplayMetrics metrics() {
        return metrics != null ? metrics : Resources.getSystem().getDisplayMetrics();
    }

    public static int getPercentWidthSize(int designPx) {
        return Math.round(designPx * 1f * metrics().widthPixels / designWidth);
    }

    public static int getPercentHeightSize(int designPx) {
        return Math.round(designPx * 1f * metrics().heightPixels / designHeight);
    }

    public static void autoSize(View view) {
        if (view == null || view.getLayoutParams() == null || !sized.add(view)) {
            return;
        }
        if (metrics == null) {
            init(view.getContext());
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp.width > 0) {
            lp.width = getPercentWidthSize(lp.width);
        }
        if (lp.height > 0) {
            lp.height = getPercentHeightSize(lp.height);
        }
        view.setLayoutParams(lp);
    }

    public static void auto(View view) {
        autoSize(view);
        if (view == null || !spaced.add(view)) {
            return;
        }
        view.setPadding(getPercentWidthSize(view.getPaddingLeft()), getPercentHeightSize(view.getPaddingTop()),
                getPercentWidthSize(view.getPaddingRight()), getPercentHeightSize(view.getPaddingBottom()));
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMargins(getPercentWidthSize(lp.leftMargin), getPercentHeightSize(lp.topMargin),
                    getPercentWidthSize(lp.rightMargin), getPercentHeightSize(lp.bottomMargin));
            view.setLayoutParams(lp);
        }
    }
}
