// Helper of the device/renderer stand-in screens (scanner, AR, indoor navigation): a title and a text, built in code.
package com.evvivo.samples.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class StandInScreen {
    private StandInScreen() {
    }

    public static void show(Activity activity, String title, String body) {
        activity.setTitle(title);
        int pad = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(titleView);
        TextView bodyView = new TextView(activity);
        bodyView.setText(body);
        bodyView.setPadding(0, pad, 0, 0);
        root.addView(bodyView);
        activity.setContentView(root);
    }

    public static String extras(Activity activity, String... keys) {
        Bundle extras = activity.getIntent().getExtras();
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            Object value = extras == null ? null : extras.get(key);
            sb.append(key).append(": ").append(value).append('\n');
        }
        return sb.toString().trim();
    }
}
