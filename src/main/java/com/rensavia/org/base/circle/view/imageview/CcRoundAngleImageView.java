/*
 * Draws the image clipped to a shape that is rebuilt from the current size on every draw; by
 * default a rectangle with 8dp rounded corners, and subclasses supply other shapes through
 * addShape.
 */
package com.rensavia.org.base.circle.view.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CcRoundAngleImageView extends AppCompatImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    /**
     * 8dp in pixels, e.g. 24px at density 3.
     */
    private final float radius = 8 * getResources().getDisplayMetrics().density;

    public CcRoundAngleImageView(Context context) {
        super(context);
    }

    public CcRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CcRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset first so a size change never leaves the old outline in the path.
        path.reset();
        addShape(path);
        // Save and restore confine the clip to this view's own drawing.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * Override point; the path arrives empty and in view coordinates.
     */
    protected void addShape(Path path) {
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }
}
