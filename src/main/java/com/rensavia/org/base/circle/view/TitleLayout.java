/*
 * A title bar view that inflates default_title into itself and exposes its back icon, title text,
 * two right icons and a right text button as public fields. The setup methods fill in and show
 * those children; the back icon finishes the hosting activity unless a listener is supplied.
 */
package com.rensavia.org.base.circle.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavia.org.R;

public class TitleLayout extends LinearLayout {
    public ImageView title_left_imageView;
    public ImageView title_right_imageView1;
    public ImageView title_right_imageView2;
    public TextView title_text;
    public TextView title_right_button1;
    /**
     * Set once setBackListener runs, so setDefault won't replace a listener installed earlier.
     */
    private boolean backWired;

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot true adds the inflated children to this layout, which is why findViewById
        // on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.default_title, this, true);
        title_left_imageView = findViewById(R.id.title_left_imageView);
        title_text = findViewById(R.id.title_text);
        title_right_imageView1 = findViewById(R.id.title_right_imageView1);
        title_right_imageView2 = findViewById(R.id.title_right_imageView2);
        title_right_button1 = findViewById(R.id.title_right_button1);
    }

    public void setBackListener(OnClickListener listener) {
        backWired = true;
        // A null listener installs a default that finishes the activity found behind the view's
        // context.
        title_left_imageView.setOnClickListener(listener != null ? listener : new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity(getContext());
                if (activity != null) activity.finish();
            }
        });
    }

    public void setDefault(String title) {
        title_left_imageView.setVisibility(VISIBLE);
        if (!backWired) setBackListener(null);
        title_text.setText(title);
    }

    /**
     * Hides the back icon but leaves its listener in place.
     */
    public void setOnlyTitle(String title) {
        title_left_imageView.setVisibility(GONE);
        title_text.setText(title);
    }

    public void initRightButton1(String text, int iconRes, OnClickListener listener) {
        title_right_button1.setText(text);
        // The icon is drawn left of the text; 0 means no icon.
        title_right_button1.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        title_right_button1.setOnClickListener(listener);
        title_right_button1.setVisibility(VISIBLE);
    }

    public void initRightImageView1(int res, OnClickListener listener) {
        initImage(title_right_imageView1, res, listener);
    }

    public void initRightImageView2(int res, OnClickListener listener) {
        initImage(title_right_imageView2, res, listener);
    }

    private static void initImage(ImageView view, int res, OnClickListener listener) {
        view.setImageResource(res);
        // A null listener keeps any earlier listener on the icon.
        if (listener != null) view.setOnClickListener(listener);
        view.setVisibility(VISIBLE);
    }

    private static Activity findActivity(Context context) {
        // A view's context may be wrapped, for instance by a theme wrapper, so the chain is
        // unwrapped until an Activity appears; anything else yields null, and the back click then
        // does nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
