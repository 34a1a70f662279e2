package com.calderel.cleanboost.ui.wheel.core;

/**
 * Told when one of a wheel's items is tapped.
 */
public interface OnWheelItemClickListener {
    void onItemClicked(WheelView wheel, int index);
}
