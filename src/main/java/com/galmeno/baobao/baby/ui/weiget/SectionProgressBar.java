/*
 * Draws a bar split into sections by 1dp dividers and fills it from the left up to a point inside
 * one section. Dividers sit at the sections values scaled against max, and the spans around them
 * are the gaps. index picks the gap being filled, and progress, as a percent, sets how far into
 * that gap the fill reaches. Each setter stores its value and calls invalidate, so onDraw
 * recomputes every rectangle.
 */
package com.galmeno.baobao.baby.ui.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.utils.DisplayUtils;

import java.util.ArrayList;

public class SectionProgressBar extends View {

    private int max;
    private int progress;
    /**
     * Field initializers run after the View constructor, so getContext() is already set here.
     */
    private int dividerWidth = DisplayUtils.dpToPx(getContext(), 1);
    private ArrayList<Integer> sections;
    private int index;

    private Paint paint = new Paint();

    /**
     * Both lists are rebuilt on each draw: one divider rect per section, and one gap more than
     * there are dividers.
     */
    private ArrayList<RectF> gapRects = new ArrayList<>();
    private ArrayList<RectF> sectionRects = new ArrayList<>();

    public SectionProgressBar(Context context) {
        super(context);
        sections = new ArrayList<>();
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        sections = new ArrayList<>();
    }

    public SectionProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sections = new ArrayList<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        gapRects.clear();
        sectionRects.clear();

        canvas.drawColor(getResources().getColor(R.color.bg_color_2));

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.font_color_1));
        for (int i = 0; i < sections.size(); i++) {
            // The section is scaled to the width in long math before dividing by max. Section 30 with max 120 on a
            // 600px view gives 25%, so x = 150. A max of 0 throws ArithmeticException.
            int x = (int) ((long) sections.get(i) * getWidth() / max);

            RectF rectF = new RectF(x, 0, x + dividerWidth, getHeight());
            sectionRects.add(rectF);
            canvas.drawRect(rectF, paint);
        }

        // With n dividers there are n + 1 gaps: from the start to the first divider, between
        // neighbours, and from the last divider to the right edge.
        if (sectionRects.size() > 0) {
            for (int i = 0; i <= sectionRects.size(); i++) {
                RectF rectF;
                if (i == 0) {
                    rectF = new RectF(0, 0, sectionRects.get(0).left, getHeight());
                } else if (i < sectionRects.size()) {
                    rectF = new RectF(sectionRects.get(i - 1).right, 0, sectionRects.get(i).left, getHeight());
                } else {
                    rectF = new RectF(sectionRects.get(i - 1).right, 0, getWidth(), getHeight());
                }
                gapRects.add(rectF);
            }
        }

        if (gapRects.size() > 0) {
            paint.setColor(getResources().getColor(R.color.bg_color_5));
            // Gaps before index are filled whole; index must lie in 0 to sections.size(), or
            // gapRects.get throws.
            for (int i = 1; i <= index; i++) {
                RectF rectF = gapRects.get(i - 1);
                canvas.drawRect(rectF, paint);
            }

            RectF rectF = gapRects.get(index);
            // progress is a percent of the current gap: a 200px gap at progress 40 fills 80px.
            float ww = rectF.width() / 100 * progress;
            rectF = new RectF(rectF.left, 0, rectF.left + ww, getHeight());
            canvas.drawRect(rectF, paint);
        }
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * The list itself is kept, not copied, so later changes to it show on the next draw.
     */
    public void setSections(ArrayList<Integer> sections) {
        this.sections = sections;
        invalidate();
    }

    public void setIndex(int index) {
        this.index = index;
        invalidate();
    }
}
