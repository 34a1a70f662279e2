/*
 * Drives the vertical drag of one child of a parent ViewGroup. The parent sends touch events to
 * shouldInterceptTouchEvent and processTouchEvent, and calls continueSettling from computeScroll
 * on every frame until it returns false. A down picks the topmost child under the finger; a move
 * past the touch slop asks the callback to capture it, and later moves shift it by the clamped
 * delta. Up or cancel reports the velocity, and settling animates the captured view with a
 * Scroller. Every position and state change is reported to the callback.
 */
package com.calderel.cleanboost.widget;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Drags one child of a ViewGroup vertically and settles it, reporting to its callback. States:
 * 0 idle, 1 dragging, 2 settling.
 */
class DragHelper {
    static final int STATE_IDLE = 0;
    static final int STATE_DRAGGING = 1;
    static final int STATE_SETTLING = 2;

    private final ViewGroup parent;
    private final DragHelperCallback callback;
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * Upper bound on computed fling velocity, in pixels per second.
     */
    private final float maxVelocity;
    private int state = STATE_IDLE;
    /**
     * Kept after release, so settleCapturedViewAt can still move it.
     */
    private View capturedView;
    /**
     * The view under the last down; cleared on up or cancel.
     */
    private View candidate;
    private float downY;
    private float lastY;
    private VelocityTracker velocityTracker;

    DragHelper(ViewGroup parent, DragHelperCallback callback) {
        this.parent = parent;
        this.callback = callback;
        this.scroller = new Scroller(parent.getContext());
        ViewConfiguration configuration = ViewConfiguration.get(parent.getContext());
        this.touchSlop = configuration.getScaledTouchSlop();
        this.maxVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /** The drag state. */
    int getViewDragState() {
        return state;
    }

    /** Settles the captured view at this position. */
    boolean settleCapturedViewAt(int left, int top) {
        return settle(capturedView, left, top);
    }

    /** Captures the view and settles it at this position. */
    boolean smoothSlideViewTo(View view, int left, int top) {
        capturedView = view;
        return settle(view, left, top);
    }

    private boolean settle(View view, int left, int top) {
        if (view == null) {
            return false;
        }
        // Only top moves: the scroller gets a zero horizontal delta, so left is never changed.
        int dy = top - view.getTop();
        if (dy == 0) {
            scroller.abortAnimation();
            setState(STATE_IDLE);
            return false;
        }
        // Duration is 2 ms per pixel, capped at 600 ms: a 120 px move takes 240 ms, a 400 px move
        // 600 ms.
        scroller.startScroll(view.getLeft(), view.getTop(), 0, dy, Math.min(600, Math.abs(dy) * 2));
        setState(STATE_SETTLING);
        // The redraw makes the parent call computeScroll, which steps the frames.
        parent.postInvalidateOnAnimation();
        return true;
    }

    /** Moves a settling view one frame; true while there are frames to come. */
    boolean continueSettling() {
        if (state != STATE_SETTLING) {
            return false;
        }
        boolean more = scroller.computeScrollOffset();
        // The view moves before the end check, so the last computed frame still lands.
        moveTo(scroller.getCurrY());
        // When the scroller is done, or already at its final Y, it is stopped and the view snapped
        // to the final top, so it always ends exactly on target.
        if (!more || scroller.getCurrY() == scroller.getFinalY()) {
            scroller.abortAnimation();
            moveTo(scroller.getFinalY());
            setState(STATE_IDLE);
            return false;
        }
        return true;
    }

    private void moveTo(int top) {
        int dy = top - capturedView.getTop();
        if (dy != 0) {
            // Moves the view without a layout pass; horizontal movement is always reported as 0.
            capturedView.offsetTopAndBottom(dy);
            callback.onViewPositionChanged(capturedView, capturedView.getLeft(), top, 0, dy);
        }
    }

    private void setState(int newState) {
        // Repeated states are dropped, so the callback hears each change once.
        if (state != newState) {
            state = newState;
            callback.onViewDragStateChanged(newState);
        }
    }

    boolean shouldInterceptTouchEvent(MotionEvent ev) {
        handle(ev);
        // Interception begins only once a drag starts, so children keep taps and small moves under
        // the slop.
        return state == STATE_DRAGGING;
    }

    void processTouchEvent(MotionEvent ev) {
        handle(ev);
    }

    private void handle(MotionEvent ev) {
        // One tracker lives from the first event until up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                candidate = childUnder((int) ev.getX(), (int) y);
                // Touching the view while it settles catches it: the animation stops and the drag
                // starts at once, without waiting for the slop.
                if (state == STATE_SETTLING && candidate == capturedView) {
                    scroller.abortAnimation();
                    startDrag(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Capture needs a candidate, movement beyond the touch slop from the down point,
                // and a positive drag range; if tryCaptureView refuses, it is asked again on the
                // next move.
                if (state != STATE_DRAGGING && candidate != null && Math.abs(y - downY) > touchSlop
                        && callback.getViewVerticalDragRange(candidate) > 0) {
                    startDrag(ev);
                }
                if (state == STATE_DRAGGING) {
                    int dy = (int) (y - lastY);
                    // The callback turns the proposed top into an allowed one; moveTo shifts by
                    // the difference from the current top.
                    int top = callback.clampViewPositionVertical(capturedView, capturedView.getTop() + dy, dy);
                    moveTo(top);
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_DRAGGING) {
                    velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                    // Cancel reports zero velocity, so a cancelled gesture is never treated as a
                    // fling.
                    float yvel = ev.getActionMasked() == MotionEvent.ACTION_UP ? velocityTracker.getYVelocity() : 0;
                    callback.onViewReleased(capturedView, 0, yvel);
                    // onViewReleased may start settling; the state drops to idle only if it did
                    // not.
                    if (state == STATE_DRAGGING) {
                        setState(STATE_IDLE);
                    }
                }
                candidate = null;
                // Recycled on every up or cancel and obtained again on the next event.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
    }

    private void startDrag(MotionEvent ev) {
        // Only the first pointer's id is passed; other pointers are not tracked.
        if (callback.tryCaptureView(candidate, ev.getPointerId(0))) {
            capturedView = candidate;
            callback.onViewCaptured(capturedView, ev.getPointerId(0));
            setState(STATE_DRAGGING);
        }
    }

    private View childUnder(int x, int y) {
        // Walking from the last child finds the one drawn on top first; bounds include left and
        // top, exclude right and bottom, in the parent's coordinates.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }
}
