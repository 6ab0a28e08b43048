/*
 * Keeps an index into a WheelAdapter and a pixel offset that together place the items.
 * onTouchEvent turns a vertical drag into offset changes, and doScroll moves the index whenever
 * the offset passes half an item. onDraw paints the rows around the index shifted by the offset,
 * then the centre lines and the edge fades. setCurrentItem and doScroll both fire onChanged with
 * the old and new index.
 */
package com.galmeno.baobao.baby.ui.weiget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel: draws the visible items around the current one, follows a touch drag and snaps
 * to the nearest item on release. A drag reports onScrollingStarted/onScrollingFinished, each
 * change of the current item reports onChanged, and a tap without a drag reports onItemClicked.
 */
public class WheelView extends View {
    private WheelAdapter adapter;
    /**
     * Index into the adapter; the item at it is drawn black on the centre row.
     */
    private int currentItem = 0;
    /**
     * Row count used for the height; with the default 5 and 40dp rows the wheel asks for 200dp.
     */
    private int visibleItems = 5;

    /** Drag distance in pixels past the current item; positive moves toward later items. */
    private float scrollingOffset = 0;
    /**
     * True from the moment a drag passes the touch slop until release, which tells drags from
     * taps.
     */
    private boolean isScrolling = false;
    private float downY, lastY;
    private final int touchSlop;

    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    private int[] shadowColors = new int[]{0xFFFFFFFF, 0xAAFFFFFF, 0x00FFFFFF};
    private GradientDrawable topShadow, bottomShadow;

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text and row sizes scale with density: at density 2 the text is 36px and each row 80px.
        float density = context.getResources().getDisplayMetrics().density;
        itemPaint.setTextSize(18 * density);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(density);
        itemHeight = (int) (40 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        updateShadows();
    }

    public void setViewAdapter(WheelAdapter adapter) {
        // The current index is kept as it is; callers clamp it to the new item count themselves.
        this.adapter = adapter;
        // The offset is cleared and layout requested because the measured width depends on the
        // adapter's longest item.
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    /**
     * Colours of the fades over the top and bottom items, from the edge toward the centre.
     */
    public void setShadowColor(int start, int middle, int end) {
        shadowColors = new int[]{start, middle, end};
        updateShadows();
        invalidate();
    }

    private void updateShadows() {
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * An index outside the adapter's items is ignored. The move is immediate either way, so no
     * scrolling callbacks run; only onChanged reports it.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
            return;
        }
        // Any leftover drag offset is dropped so the new item sits exactly centred.
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the width of the digit 0 times the longest item plus two, e.g. six digit widths
        // for a longest item of 4. Height is rows times itemHeight, and resolveSize lets the
        // parent's spec cut either down.
        int width = adapter == null ? 0 : (int) (itemPaint.measureText("0") * (adapter.getMaximumLength() + 2));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        if (adapter != null) {
            Paint.FontMetrics fm = itemPaint.getFontMetrics();
            // Shifting the baseline by half of ascent plus descent centres each line of text on
            // its row's y.
            float baseline = -(fm.ascent + fm.descent) / 2;
            // One row more than half on each side: 3 for 5 visible items, giving seven rows from
            // -3 to 3, so rows sliding in during a drag are already drawn.
            int half = visibleItems / 2 + 1;
            for (int i = -half; i <= half; i++) {
                String text = adapter.getItem(currentItem + i);
                // Indices before the first item or past the last are asked for too; a null answer
                // leaves that row empty.
                if (text == null) {
                    continue;
                }
                itemPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
                // A positive offset lifts every row, e.g. an offset of 10 moves row i from centreY
                // + 40i to centreY + 40i - 10 with 40px rows.
                canvas.drawText(text, getWidth() / 2f, centerY + i * itemHeight - scrollingOffset + baseline, itemPaint);
            }
        }
        // The two lines frame the centre row, half a row above and half a row below the middle.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

        // Each fade runs from its edge to the nearest line, e.g. 80px in a 200px view with 40px
        // rows.
        int shadowHeight = (int) (centerY - itemHeight / 2f);
        topShadow.setBounds(0, 0, getWidth(), shadowHeight);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            // Disabled or without an adapter, the wheel still consumes every event so nothing
            // beneath it reacts.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                downY = lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isScrolling && Math.abs(event.getY() - downY) > touchSlop) {
                    isScrolling = true;
                    // lastY restarts where the slop was passed, so the slop distance itself does
                    // not move the wheel.
                    lastY = event.getY();
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                if (isScrolling) {
                    // Moving the finger up lowers y and raises the offset, which brings later
                    // items toward the centre.
                    scrollingOffset += lastY - event.getY();
                    lastY = event.getY();
                    doScroll();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isScrolling) {
                    isScrolling = false;
                    // Snap: doScroll has already moved to the nearest item, so only the remainder
                    // is dropped.
                    scrollingOffset = 0;
                    invalidate();
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap picks the row under the finger: in a 200px view with 40px rows, y 150
                    // gives round(1.25) = 1, the item after the current one. Taps outside the
                    // items, and a cancel without a drag, report nothing.
                    int item = currentItem + Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    if (item >= 0 && item < adapter.getItemsCount()) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(this, item);
                        }
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Moves the current item while the drag is more than half an item past it, and stops the drag
     * half an item beyond the first and last items.
     */
    private void doScroll() {
        int count = adapter.getItemsCount();
        int item = currentItem;
        // With 40px rows, an offset of 50 at item 2 of 10 becomes item 3 with offset 10; at the
        // last item the loop stops and the clamp below holds the offset at 20.
        while (scrollingOffset > itemHeight / 2f && item < count - 1) {
            item++;
            scrollingOffset -= itemHeight;
        }
        while (scrollingOffset < -itemHeight / 2f && item > 0) {
            item--;
            scrollingOffset += itemHeight;
        }
        scrollingOffset = Math.max(-itemHeight / 2f, Math.min(scrollingOffset, itemHeight / 2f));
        // One onChanged per call, with the first and the final index, even when several rows were
        // passed.
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }
}
