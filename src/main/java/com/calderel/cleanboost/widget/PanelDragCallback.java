package com.calderel.cleanboost.widget;

import android.view.View;

class PanelDragCallback extends DragHelperCallback {

    final SlidingUpPanelLayout panel;

    PanelDragCallback(SlidingUpPanelLayout panel) {
        this.panel = panel;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Only child n can be dragged, and only while t is false.
        return !panel.t && child == panel.n;
    }

    @Override
    public void onViewDragStateChanged(int state) {
        // 0: the drag helper has come to rest
        if (panel.A.a() == 0) {
            panel.r = panel.offsetToAnchor(panel.n.getTop());
            if (panel.r == 1) {
                if (panel.q != SlidingUpPanelLayout.SlideState.EXPANDED) {
                    panel.c();
                    panel.q = SlidingUpPanelLayout.SlideState.EXPANDED;
                    panel.c(panel.n);
                }
            } else if (panel.r == 0) {
                if (panel.q != SlidingUpPanelLayout.SlideState.COLLAPSED) {
                    panel.q = SlidingUpPanelLayout.SlideState.COLLAPSED;
                    panel.d(panel.n);
                }
            } else if (panel.r < 0) {
                // Unlike the other branches this has no state check, so every settle below zero
                // repeats it.
                panel.q = SlidingUpPanelLayout.SlideState.HIDDEN;
                panel.n.setVisibility(View.GONE);
                panel.f(panel.n);
            } else if (panel.q != SlidingUpPanelLayout.SlideState.ANCHORED) {
                panel.c();
                panel.q = SlidingUpPanelLayout.SlideState.ANCHORED;
                panel.e(panel.n);
            }
        }
    }

    @Override
    public void onViewCaptured(View capturedChild, int activePointerId) {
        panel.d();
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        panel.onPanelDragged(top);
        panel.invalidate();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        if (panel.j) {
            yvel = -yvel;
        }

        // Velocity decides first, its sign flipped above when j is set; at rest, r picks the
        // target. When y is not 1, r at or above (y + 1) / 2 goes to 1, at or above y / 2 goes to
        // y, else 0. When y is 1, 0.5 splits the two ends.
        int top = yvel > 0 ?
                panel.computePanelTop(1.0f) : yvel < 0 ?
                panel.computePanelTop(0.0f) : panel.y != 1 && panel.r >= (panel.y + 1) / 2 ?
                panel.computePanelTop(1.0f) : panel.y == 1 && panel.r >= 0.5f ?
                panel.computePanelTop(1.0f) : panel.y != 1 && panel.r >= panel.y ?
                panel.computePanelTop(panel.y) : panel.y != 1 && panel.r >= panel.y / 2 ?
                panel.computePanelTop(panel.y) : panel.computePanelTop(0.0f);

        panel.A.a(releasedChild.getLeft(), top);
        panel.invalidate();
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return panel.s;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        int topBound = panel.computePanelTop(0.0f);
        int bottomBound = panel.computePanelTop(1.0f);
        // The two bounds swap order when j is set; Math.max must get the smaller one.
        return panel.j ?
                Math.min(Math.max(top, bottomBound), topBound) :
                Math.min(Math.max(top, topBound), bottomBound);
    }
}
