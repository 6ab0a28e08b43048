/*
 * Draws solid-colour dividers between RecyclerView items and reserves room for them in each item's
 * offsets. setOrientation, which the constructor calls, decides both branches. With orientation 1,
 * getItemOffsets adds dividerSize below each item and onDraw paints a full-width strip under each
 * child. With orientation 0, the space is added on the right and a full-height strip is painted
 * there. One ColorDrawable is given new bounds and redrawn for each child.
 */
package com.galmeno.baobao.baby.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private ColorDrawable divider;
    private int dividerSize;
    private int orientation;

    public ListDividerDecoration(int dividerColor, int orientation, int dividSize) {
        divider = new ColorDrawable(dividerColor);
        setOrientation(orientation);
        dividerSize = dividSize;
    }

    public void setOrientation(int orientation) {
        // 0: horizontal, 1: vertical
        if (orientation != 0 && orientation != 1) {
            // Only 0 and 1 are accepted, so building the decoration with any other orientation
            // throws here.
            throw new IllegalArgumentException("invalid orientation");
        } else {
            this.orientation = orientation;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == 1) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The loop stops before the last laid-out child, so no strip is painted below it.
            if (i == childCount - 1) {
                break;
            }
            final View child = parent.getChildAt(i);

            final RecyclerView recyclerView = new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The strip starts just past the child's bottom margin. For example, a child bottom of
            // 200 with a bottomMargin of 8 and dividerSize 2 gives a strip from 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // This is the horizontal version of the vertical case. A right edge of 300 with a
            // rightMargin of 4 and dividerSize 2 spans 304 to 306.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == 1) {
            // The gap matches the drawn strip's thickness, so the divider fills space that no
            // neighbouring item covers.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

}
