package com.calderel.cleanboost.ui.wheel.core;

/**
 * Told when a wheel's current item changes, and when a scroll by touch ends.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);

    /**
     * oldValue is the wrap direction when the wheel notifies wraps (1 past the last item, -1 back
     * past the first, 0 none), else the item the scroll started from.
     */
    void onScrollingFinished(WheelView wheel, int oldValue, int newValue);
}
