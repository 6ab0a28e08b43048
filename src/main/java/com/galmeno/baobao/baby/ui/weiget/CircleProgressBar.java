/*
 * Draws a round progress indicator: a translucent filled disc, optional bold centred text, and a
 * ring arc that grows clockwise from the top as progress goes from 0 to max. setProgress and
 * setText only store the value and call invalidate. onDraw rebuilds everything from the current
 * fields each time, resetting the shared paint's style for each layer.
 */
package com.galmeno.baobao.baby.ui.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DisplayUtils;

public class CircleProgressBar extends View {
    private Paint paint;
    private final float max = 100;
    private String text;
    private float progress = 0f;
    private int strokeWidth = 12;
    private int viewWidth ;
    private int viewHeight;

    public CircleProgressBar(Context context) {
        super(context);
        paint = new Paint();
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
            // Sizes are read at draw time, and the centre and radius come from the width alone, so
            // the drawing assumes a square view.
            viewWidth     = getWidth();
            viewHeight    = getHeight();

        int centre = viewWidth / 2;
        // Pulling the radius in by half the stroke keeps the ring inside the view: width 200 and
        // stroke 12 give centre 100 and radius 94, so the stroke spans 88 to 100 from the centre.
        int radius = centre - strokeWidth / 2;

        paint.setAntiAlias(true);
        // 底层填充的背景颜色，非进度部分
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.black_alphe_30));
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - strokeWidth, paint);

        paint.setStrokeWidth(0);
        paint.setColor(getResources().getColor(R.color.font_color_0));
        paint.setTextSize(DisplayUtils.dpToPx(getContext(), 20f));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        if (!CommonUtils.isEmpty(text)) {
            float textWidth = paint.measureText(text);
            // The baseline sits half a text size below the centre, which places the text roughly
            // in the vertical middle.
            canvas.drawText(text, centre - textWidth / 2, centre + paint.getTextSize() / 2, paint);
        }

        RectF oval = new RectF();
        paint.setColor(getResources().getColor(R.color.bg_color_6));
        // 设置空心 ring
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // x y为 左上角坐标
        // x x为 右下角坐标
        Rect rect = new Rect(centre - radius, centre - radius, centre + radius, centre + radius);
        oval.set(rect);
        // The sweep is 360 * progress / 100 degrees starting at 270 (the top), so progress 25
        // draws a quarter ring ending at the right.
        canvas.drawArc(oval, 270, 360 * progress / max, false, paint); // 270为起始位置
    }

    /**
     * 设置进度
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}
