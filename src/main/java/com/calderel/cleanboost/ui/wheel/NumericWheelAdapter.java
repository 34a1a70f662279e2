/*
 * Wheel adapter for a contiguous integer range: item index i shows minValue + i in the given
 * format. For example, 0..59 with "%02d" gives 60 items, and index 5 reads "05". The current item
 * is drawn black and the others light gray.
 */
package com.calderel.cleanboost.ui.wheel;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.ui.wheel.adapter.AbstractWheelAdapter;

public class NumericWheelAdapter extends AbstractWheelAdapter {

    private static final int grayColor = Color.rgb(231, 231, 231);

    private int minValue;
    private int maxValue;

    /// 显示数字的格式
    private String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public View getItemView(int index, View view, ViewGroup parent) {
        View item = null;

        // Indexes outside 0..count-1 return null. A passed-in view is reused instead of inflating
        // a new row, and text is set only when the row is a TextView.
        if ((index >= 0) && (index < getItemsCount())) {
            if (view == null) {
                item = LayoutInflater.from(context).inflate(R.layout.ctimepicker_item, null);
            } else {
                item = view;
            }

            // 设定显示文字
            if (item instanceof TextView) {
                TextView textView = (TextView)item;
                CharSequence text = getItemText(index);
                textView.setText(text == null ? "" : text);
            }
        }

        return item;
    }

    @Override
    public void configureItemView(int index, View view, int currentItem) {
        if ((view != null) && (view instanceof TextView)) {
            TextView textView = (TextView)view;
            if (currentItem == index) {
                textView.setTextColor(Color.BLACK);
            } else {
                textView.setTextColor(grayColor);
            }
        }
    }

    @Override
    public CharSequence getItemText(int index) {
        String result = null;

        if ((index >= 0) && (index < getItemsCount())) {
            int value = minValue + index;
            // Without a format, the value is shown as a plain decimal number.
            result = (format != null ? String.format(format, value) : Integer.toString(value));
        }

        return result;
    }

    @Override
    public int getItemsCount() {
        // Both ends are included, hence the + 1: the range 0 to 23 gives 24 items.
        int result = (maxValue - minValue) + 1;
        return result;
    }
}
