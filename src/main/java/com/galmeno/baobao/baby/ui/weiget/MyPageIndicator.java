/*
 * Shows a centred row of page dots, one drawn with the selected drawable and the rest with the
 * normal drawable. setCount rebuilds the dots and reapplies the current selection, and
 * setSelection moves the highlight.
 */
package com.galmeno.baobao.baby.ui.weiget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.galmeno.baobao.baby.utils.DisplayUtils;

import java.util.ArrayList;

public class MyPageIndicator extends LinearLayout {
    private int selectedIndex = 0;
    private Drawable selectedDrawable;
    private Drawable normalDrawable;
    private ArrayList<View> dots = new ArrayList<View>();

    public MyPageIndicator(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    public MyPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Set the drawables before calling this. Dots take the normal drawable when created and the
     * selected one only through updateIndicators. All dots share one 7.5 dp square layout with 2
     * dp side margins.
     */
    public void setCount(int count) {
        dots.clear();
        removeAllViews();
        LayoutParams layoutParams = new LayoutParams(
                DisplayUtils.dpToPx(getContext(), 7.5f),
                DisplayUtils.dpToPx(getContext(), 7.5f));
        layoutParams.leftMargin = DisplayUtils.dpToPx(getContext(), 2.0f);
        layoutParams.rightMargin = DisplayUtils.dpToPx(getContext(), 2.0f);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            dot.setBackgroundDrawable(normalDrawable);
            dot.setLayoutParams(layoutParams);
            addView(dot);
            dots.add(dot);
        }
        // The old index is kept across a rebuild. If the new count is too small for it,
        // setSelection ignores it and no dot is highlighted.
        setSelection(selectedIndex);
    }

    public void setSelection(int index) {
        // Indexes at or beyond the dot count are ignored, leaving the previous highlight as it
        // was.
        if (index < dots.size()) {
            selectedIndex = index;
            updateIndicators();
        }
    }

    private void updateIndicators() {
        for (int i = 0; i < dots.size(); i++) {
            if (selectedIndex == i) {
                dots.get(i).setBackgroundDrawable(selectedDrawable);
            } else {
                dots.get(i).setBackgroundDrawable(normalDrawable);
            }
        }
    }

    public void setSelectedDrawable(int drawableId) {
        selectedDrawable = getResources().getDrawable(drawableId);
    }

    public void setNormalDrawable(int drawableId) {
        normalDrawable = getResources().getDrawable(drawableId);
    }

}
