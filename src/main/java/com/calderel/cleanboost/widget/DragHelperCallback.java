/*
 * Questions and notices a DragHelper sends about one dragged child. By default every notice does
 * nothing and the drag range is 0, so no drag ever starts unless a subclass overrides
 * getViewVerticalDragRange.
 */
package com.calderel.cleanboost.widget;

import android.view.View;

/**
 * What a DragHelper asks and tells while a child view is dragged and settled.
 */
abstract class DragHelperCallback {
    public abstract boolean tryCaptureView(View child, int pointerId);

    public void onViewDragStateChanged(int state) {
    }

    public void onViewCaptured(View capturedChild, int activePointerId) {
    }

    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
    }

    public void onViewReleased(View releasedChild, float xvel, float yvel) {
    }

    public int getViewVerticalDragRange(View child) {
        return 0;
    }

    /**
     * The default pins a dragged view's top to 0; subclasses that allow dragging override it too.
     */
    public int clampViewPositionVertical(View child, int top, int dy) {
        return 0;
    }
}
