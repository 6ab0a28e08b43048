/*
 * Draws a record button: a bitmap in the middle with a ring around it that fills clockwise from
 * the top over a fixed 30-second run. start and stop drive a Handler on the thread that created
 * the view, which ticks every 50 ms, raising progress and redrawing until the duration is reached;
 * the ring is then reset. onSizeChanged must run before anything is drawn.
 */
package com.galmeno.baobao.baby.ui.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.galmeno.baobao.baby.R;

public class RecordProgressBar extends View {
    private Paint paint;
    private final float max = 100;
    private String text;
    private float progress = 0f;
    private int strokeWidth = 20;
    private Bitmap bitmap;
    private int viewWidth;
    private int viewHeight;

    public RecordProgressBar(Context context) {
        super(context);
        paint = new Paint();
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_start_record)).getBitmap();
    }

    public RecordProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_start_record)).getBitmap();
    }

    public RecordProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_start_record)).getBitmap();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width and height come only from onSizeChanged, so nothing is drawn until the view has
        // been sized.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // The stroke fills the margin around the bitmap. With width 200 and a 120-pixel bitmap,
        // the stroke is 40 and the radius 80, so the ring runs from 60 to 100 px from the centre,
        // just touching the bitmap's edge.
        strokeWidth = (viewWidth - bitmap.getWidth()) / 2;
        int centre = viewWidth / 2;
        int radius = centre - strokeWidth / 2;

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        int padding = (viewWidth - bitmap.getWidth()) / 2;
        Rect des = new Rect(padding, padding, padding + bitmap.getWidth(), padding + bitmap.getHeight());
        canvas.drawBitmap(bitmap, src, des, paint);

        RectF oval = new RectF();
        paint.setColor(getResources().getColor(R.color.bg_color_5));
        // 设置空心 ring
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // x y为 左上角坐标
        // x x为 右下角坐标
        Rect rect = new Rect(centre - radius, centre - radius, centre + radius, centre + radius);
        oval.set(rect);
        canvas.drawArc(oval, 270, 360 * progress / max, false, paint); // 270为起始位置
    }
    /**
     * A DURATION of 30 000 ms at 50 ms per tick gives 600 ticks per run.
     */
    private final int MSG_START = 0;
    private final int MSG_STOP = 1;
    private final int MSG_TICK = 2;
    private final int TICK_INTERVAL = 50;
    private final int DURATION = 30 * 1000;
    private int elapsed = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START: {
                    invalidate();
                    sendEmptyMessageDelayed(MSG_TICK, TICK_INTERVAL);
                    break;
                }
                case MSG_STOP: {
                    stop();
                    break;
                }
                case MSG_TICK: {
                    elapsed += TICK_INTERVAL;
                    // This is integer arithmetic, so progress moves in whole percents: at 50 ms it
                    // gives 5000 / 30000 = 0, and it first reaches 1 at 300 ms.
                    progress = 100 * elapsed / DURATION;
                    invalidate();
                    if (elapsed < DURATION) {
                        sendEmptyMessageDelayed(MSG_TICK, TICK_INTERVAL);
                    } else {
                        // Once elapsed reaches DURATION, progress is 100, and MSG_STOP then resets
                        // the ring through stop().
                        sendEmptyMessage(MSG_STOP);
                    }
                    break;
                }
            }
        }
    };

    public void start() {
        // Clears any pending messages from an earlier run so two tick chains never run at once,
        // then restarts from zero.
        handler.removeCallbacksAndMessages(null);
        progress = 0;
        elapsed = 0;
        handler.sendEmptyMessage(MSG_START);
    }

    /**
     * Removes every pending message type and resets progress and elapsed, so a later start begins
     * with an empty ring.
     */
    public void stop() {
        if (handler.hasMessages(MSG_START)) {
            handler.removeMessages(MSG_START);
        }
        if (handler.hasMessages(MSG_TICK)) {
            handler.removeMessages(MSG_TICK);
        }
        if (handler.hasMessages(MSG_STOP)) {
            handler.removeMessages(MSG_STOP);
        }
        progress = 0;
        elapsed = 0;
        invalidate();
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

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }
}
