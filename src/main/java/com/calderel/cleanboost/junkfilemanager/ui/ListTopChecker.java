package com.calderel.cleanboost.junkfilemanager.ui;

import android.view.MotionEvent;

/**
 * Asked by StickyLayout whether its list is scrolled to the top, and told when its header height
 * changes.
 */
public interface ListTopChecker {
    boolean isListAtTop(MotionEvent ev);

    void onHeaderScrolled(boolean expanded, int smallHeight, int bigHeight);
}
