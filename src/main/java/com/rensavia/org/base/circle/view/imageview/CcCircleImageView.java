/*
 * Clips the image to a circle by overriding the shape hook that the rounded-corner parent uses to
 * clip its drawing.
 */
package com.rensavia.org.base.circle.view.imageview;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

public class CcCircleImageView extends CcRoundAngleImageView {

    public CcCircleImageView(Context context) {
        super(context);
    }

    public CcCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CcCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void addShape(Path path) {
        // Radius is half the shorter side, so a 100×60 view gets a circle of radius 30 centred at
        // (50, 30).
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
    }
}
