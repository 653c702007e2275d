/*
 * A title-less dialog from dialog_message with a title, a message and either two buttons or one.
 * Callers chain setDialogTitle and setDialogMsg, then setDoubleBtn or setSingleBtn, which picks
 * the buttons, wires the clicks and shows the dialog, so that call comes last.
 */
package com.rensavia.org.base.circle.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.rensavia.org.R;

public class MessageDialog extends Dialog {

    public interface OnDoubleBtnClick {
        void onClickLeft(View v);

        void onClickRight(View v);
    }

    public interface OnSingleBtnClick {
        void onClick(View v);
    }

    private final TextView title;
    private final TextView msg;
    private final TextView left;
    private final TextView right;
    private final TextView single;
    private final View divider;

    public MessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        title = findViewById(R.id.dialog_title);
        msg = findViewById(R.id.dialog_msg);
        left = findViewById(R.id.dialog_left);
        right = findViewById(R.id.dialog_right);
        single = findViewById(R.id.dialog_single);
        divider = findViewById(R.id.dialog_btn_divider);
        Window window = getWindow();
        if (window != null) {
            // The width is 80% of the screen width, for example 864 px on a 1080 px screen, and
            // the height wraps the content.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Reuses previous when it was built on the same context. Otherwise it closes previous if it is
     * showing and builds a new dialog; a null previous always gives a new one.
     */
    public static MessageDialog getIns(Context context, MessageDialog previous) {
        if (previous != null && previous.getContext() == context) {
            return previous;
        }
        if (previous != null && previous.isShowing()) {
            previous.dismiss();
        }
        return new MessageDialog(context);
    }

    public MessageDialog setDialogTitle(String text) {
        title.setText(text);
        return this;
    }

    public MessageDialog setDialogMsg(String text) {
        msg.setText(text);
        // A null or empty message hides the message view, leaving no blank gap.
        msg.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public MessageDialog setDoubleBtn(String[] labels, String[] colors, final OnDoubleBtnClick listener) {
        // With null or fewer than two labels, "确定" goes left and "取消" right; extra labels are
        // ignored.
        String[] texts = labels != null && labels.length >= 2 ? labels : new String[]{"确定", "取消"};
        left.setText(texts[0]);
        right.setText(texts[1]);
        if (colors != null && colors.length >= 2) {
            // Colors are strings such as "#FF6A00"; an unparseable one makes Color.parseColor
            // throw IllegalArgumentException.
            left.setTextColor(Color.parseColor(colors[0]));
            right.setTextColor(Color.parseColor(colors[1]));
        }
        setButtonsVisible(true);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClickLeft(v);
                // The listener runs first, and the dialog closes on every click.
                dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClickRight(v);
                dismiss();
            }
        });
        show();
        return this;
    }

    public MessageDialog setSingleBtn(String label, String color, final OnSingleBtnClick listener) {
        single.setText(label != null ? label : "确定");
        if (color != null) {
            single.setTextColor(Color.parseColor(color));
        }
        setButtonsVisible(false);
        single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(v);
                dismiss();
            }
        });
        show();
        return this;
    }

    /**
     * true shows left, divider and right and hides single; false does the reverse.
     */
    private void setButtonsVisible(boolean two) {
        left.setVisibility(two ? View.VISIBLE : View.GONE);
        divider.setVisibility(two ? View.VISIBLE : View.GONE);
        right.setVisibility(two ? View.VISIBLE : View.GONE);
        single.setVisibility(two ? View.GONE : View.VISIBLE);
    }
}
