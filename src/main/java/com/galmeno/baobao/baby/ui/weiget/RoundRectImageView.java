/*
 * setRadius converts a dp value to pixels and redraws. onDraw then rebuilds a rounded path at the
 * view's current size and clips the canvas to it before the ImageView draws.
 */
package com.galmeno.baobao.baby.ui.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmeno.baobao.baby.utils.DisplayUtils;

/**
 * ImageView whose content is clipped to a rectangle with all four corners rounded.
 */
public class RoundRectImageView extends ImageView {
    /**
     * Radius in pixels; the default 0 skips clipping.
     */
    private float radius = 0;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundRectImageView(Context context) {
        super(context);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param radius corner radius in dp; 0 draws square corners
     */
    public void setRadius(int radius) {
        this.radius = DisplayUtils.dpToPx(getContext(), radius);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            // The path is rebuilt on every draw from the current size, so a resized view is still
            // clipped correctly. Clipping before super.onDraw confines the image to the rounded
            // shape.
            rect.set(0, 0, getWidth(), getHeight());
            path.reset();
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
