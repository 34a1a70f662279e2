/*
 * Adapts drag-helper events to the sliding panel. Only the panel's slideable view can be captured,
 * and only while sliding is not locked. During a drag, each position change is forwarded to the
 * panel. On release, it picks a target top from the velocity and current offset and lets the
 * helper settle there. When the helper goes idle, the resting offset is mapped to a panel state
 * and the matching listener event is dispatched.
 */
package com.calderel.cleanboost.widget;

import android.view.View;

class PanelDragCallback extends DragHelperCallback {

    final SlidingUpPanelLayout panel;

    PanelDragCallback(SlidingUpPanelLayout panel) {
        this.panel = panel;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        return !panel.slidingLocked && child == panel.slideableView;
    }

    @Override
    public void onViewDragStateChanged(int state) {
        // 0: the drag helper has come to rest
        if (panel.dragHelper.getViewDragState() == DragHelper.STATE_IDLE) {
            // Offsets are compared exactly: 1 means expanded, 0 collapsed, below 0 hidden, and
            // anything else anchored. Expanded, collapsed and anchored events fire only on a state
            // change, but hidden fires on every idle pass.
            panel.slideOffset = panel.offsetToAnchor(panel.slideableView.getTop());
            if (panel.slideOffset == 1) {
                if (panel.slideState != SlidingUpPanelLayout.SlideState.EXPANDED) {
                    panel.updateObscuredViewVisibility();
                    panel.slideState = SlidingUpPanelLayout.SlideState.EXPANDED;
                    panel.dispatchOnPanelExpanded(panel.slideableView);
                }
            } else if (panel.slideOffset == 0) {
                if (panel.slideState != SlidingUpPanelLayout.SlideState.COLLAPSED) {
                    panel.slideState = SlidingUpPanelLayout.SlideState.COLLAPSED;
                    panel.dispatchOnPanelCollapsed(panel.slideableView);
                }
            } else if (panel.slideOffset < 0) {
                panel.slideState = SlidingUpPanelLayout.SlideState.HIDDEN;
                panel.slideableView.setVisibility(View.GONE);
                panel.dispatchOnPanelHidden(panel.slideableView);
            } else if (panel.slideState != SlidingUpPanelLayout.SlideState.ANCHORED) {
                panel.updateObscuredViewVisibility();
                panel.slideState = SlidingUpPanelLayout.SlideState.ANCHORED;
                panel.dispatchOnPanelAnchored(panel.slideableView);
            }
        }
    }

    @Override
    public void onViewCaptured(View capturedChild, int activePointerId) {
        panel.setAllChildrenVisible();
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        panel.onPanelDragged(top);
        panel.invalidate();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        if (panel.slidesFromTop) {
            // Flipping the velocity for a top-sliding panel makes a positive value always mean
            // toward expanded.
            yvel = -yvel;
        }

        // Any fling decides the target. With no velocity and anchor 0.6, offset 0.85 (at least
        // 0.8) expands, 0.7 or 0.35 (at least 0.3) settles at the anchor, and 0.2 collapses; with
        // anchor 1 the cutoff is 0.5.
        int top = yvel > 0 ?
                panel.computePanelTop(1.0f) : yvel < 0 ?
                panel.computePanelTop(0.0f) : panel.anchorPoint != 1 && panel.slideOffset >= (panel.anchorPoint + 1) / 2 ?
                panel.computePanelTop(1.0f) : panel.anchorPoint == 1 && panel.slideOffset >= 0.5f ?
                panel.computePanelTop(1.0f) : panel.anchorPoint != 1 && panel.slideOffset >= panel.anchorPoint ?
                panel.computePanelTop(panel.anchorPoint) : panel.anchorPoint != 1 && panel.slideOffset >= panel.anchorPoint / 2 ?
                panel.computePanelTop(panel.anchorPoint) : panel.computePanelTop(0.0f);

        panel.dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
        panel.invalidate();
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return panel.slideRange;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        int topBound = panel.computePanelTop(0.0f);
        int bottomBound = panel.computePanelTop(1.0f);
        // Pins the requested top between the tops for offsets 0 and 1; which of them is the
        // smaller bound swaps with slidesFromTop.
        return panel.slidesFromTop ?
                Math.min(Math.max(top, bottomBound), topBound) :
                Math.min(Math.max(top, topBound), bottomBound);
    }
}
