/*
 * A title-less dialog built entirely in code: a bold title, an optional image, a centred message
 * and a "确定" text that closes it. Callers construct it and call show.
 */
package com.rensavia.org.base.circle.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ArCarDialog extends Dialog {

    public ArCarDialog(Context context, String title, String message, int imageResId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, used for all spacing; at density 2 that is 32 px, with half of it (16
        // px) at the bottom edge.
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad / 2);
        // Opaque white, written as ARGB.
        root.setBackgroundColor(0xFFFFFFFF);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(0xFF222222);
        root.addView(titleView);

        // 0 means no image, so no view is added.
        if (imageResId != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(imageResId);
            image.setPadding(0, pad, 0, 0);
            root.addView(image);
        }

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(0xFF666666);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, pad, 0, pad);
        root.addView(messageView);

        TextView ok = new TextView(context);
        ok.setText("确定");
        ok.setTextSize(16);
        ok.setTextColor(0xFFFF6A00);
        ok.setGravity(Gravity.CENTER);
        ok.setPadding(pad, pad / 2, pad, pad / 2);
        // The click only dismisses; nothing reports it to the caller.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
    }
}
