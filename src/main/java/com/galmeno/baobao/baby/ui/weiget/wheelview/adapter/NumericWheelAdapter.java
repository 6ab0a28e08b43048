/*
 * Maps wheel positions to consecutive integers. Position i shows minValue + i, passed through the
 * optional format pattern and followed by the label that setLabel can change later. The item count
 * and the widest item both follow from the two bounds.
 */
package com.galmeno.baobao.baby.ui.weiget.wheelview.adapter;

import android.content.Context;

import com.galmeno.baobao.baby.ui.weiget.wheelview.WheelAdapter;

/**
 * Wheel adapter over the integers minValue..maxValue. Item i is minValue + i, formatted with the
 * optional String.format pattern (e.g. "%02d") and followed by the label.
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;
    private String label = "";

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    @Override
    public int getItemsCount() {
        // Both bounds are inclusive, so 1..12 gives 12 items. When maxValue is below minValue the
        // count is zero or negative, and no index passes getItem's range check.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        return (format != null ? String.format(format, value) : Integer.toString(value)) + label;
    }

    @Override
    public int getMaximumLength() {
        // Measures only the two ends of the range. For example, 1..100 compares "1" with "100" and
        // gives 3 plus the label's length; the items in between are not checked.
        return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
    }
}
