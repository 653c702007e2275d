/*
 * A button with AppCompat styling and no behaviour of its own; the three constructors only pass
 * through, so it can be inflated from XML with or without a default style.
 */
package com.rensavia.org.base.circle.view.button;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class CcButton extends AppCompatButton {
    public CcButton(Context context) {
        super(context);
    }

    public CcButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CcButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
