/*
 * A full-width popup anchored to the bottom of the window, holding an optional grey title, an
 * optional red action button and a cancel row, stacked in that order. Title and button stay hidden
 * until their setters run, and both setters return the menu so calls can be chained before show.
 * Tapping cancel, the action or outside the popup dismisses it.
 */
package com.rensavia.org.base.circle.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class PopBottomMenu extends PopupWindow {
    private final Activity activity;
    private final LinearLayout root;
    private final TextView title;
    private final TextView firstBtn;

    /**
     * Rows are added to the layout in creation order, so title, action and cancel always appear
     * top to bottom.
     */
    public PopBottomMenu(Activity activity) {
        super(activity);
        this.activity = activity;
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        title = item(0xFF888888);
        title.setVisibility(View.GONE);
        firstBtn = item(0xFFFF3B30);
        firstBtn.setVisibility(View.GONE);
        TextView cancel = item(0xFF222222);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set so touches outside the popup dismiss it; it is fully
        // transparent so only the white rows show.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Builds a centred 16sp row with 14dp padding and appends it to the popup's layout.
     */
    private TextView item(int color) {
        TextView tv = new TextView(activity);
        int pad = Math.round(14 * activity.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(color);
        root.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    /**
     * A zero colour resource or size leaves that attribute at the row's default.
     */
    private void style(TextView tv, int colorRes, int sizeSp) {
        if (colorRes != 0) {
            tv.setTextColor(ContextCompat.getColor(activity, colorRes));
        }
        if (sizeSp != 0) {
            tv.setTextSize(sizeSp);
        }
    }

    public PopBottomMenu setTitle(String text, int colorRes, int sizeSp) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
        style(title, colorRes, sizeSp);
        return this;
    }

    /**
     * The menu dismisses before the listener runs; a null listener only dismisses.
     */
    public PopBottomMenu setFirstBtn(String text, int colorRes, final View.OnClickListener listener) {
        firstBtn.setText(text);
        firstBtn.setVisibility(View.VISIBLE);
        style(firstBtn, colorRes, 0);
        firstBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onClick(v);
            }
        });
        return this;
    }

    /**
     * Shows at the bottom with no offset; the anchor only supplies the window to attach to.
     */
    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
