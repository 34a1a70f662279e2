/*
 * Measures both children to the inner size and keeps slideRange, the panel's height minus the part
 * shown when collapsed. Layout puts the main view at the top left and the panel at
 * computePanelTop(slideOffset), but only while the drag helper is idle. Touches go to DragHelper
 * through PanelDragCallback; programmatic slides go through slideTo and finish frame by frame in
 * computeScroll. onPanelDragged turns each new top back into slideOffset and tells the listener,
 * and drawChild clips the main view to the part the panel leaves uncovered.
 */
package com.calderel.cleanboost.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out its first child as the main content and slides its second child, the panel, up over
 * it. The panel shows panelHeight pixels when collapsed and can be dragged, clicked or told to
 * expand to an offset: 0 collapsed, 1 expanded, with an anchor in between.
 */
public class SlidingUpPanelLayout extends ViewGroup {
    public enum SlideState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN
    }

    /** Whether the main content may be hidden while the panel covers it. */
    public enum SlidingLayoutState {
        STATE_IMAGE_NORMAL, STATE_IMAGE_HIDDEN
    }

    /** The panel. */
    View slideableView;
    /** Dragging is locked. */
    boolean slidingLocked;
    /** The panel slides down from the top instead of up from the bottom. */
    boolean slidesFromTop;
    /** Slide offset: 0 collapsed, 1 expanded. */
    float slideOffset;
    /** How far the panel can slide, in pixels. */
    int slideRange;
    /** The anchor offset that clicks and releases settle at. */
    float anchorPoint = 1.0f;
    /**
     * Read by the expanded and anchored queries and by touch interception.
     */
    SlideState slideState = SlideState.COLLAPSED;
    final DragHelper dragHelper;

    private final PanelDragCallback dragCallback;
    private View mainView;
    private int panelHeight;
    /**
     * While expanded and this view can still scroll up, touches are left to it instead of the
     * panel.
     */
    private View scrollableView;
    private boolean clipPanel = true;
    private boolean touchEnabled = true;
    private SlidingLayoutState slidingState = SlidingLayoutState.STATE_IMAGE_NORMAL;
    private PanelListener listener;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragCallback = new PanelDragCallback(this);
        dragHelper = new DragHelper(this, dragCallback);
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order is fixed: index 0 is the main view, index 1 the panel; further children are
        // measured but never laid out.
        mainView = getChildAt(0);
        slideableView = getChildAt(1);
        if (slideableView != null) {
            // Replaces any click listener set earlier on the panel view.
            slideableView.setOnClickListener(new PanelClickListener(this));
        }
    }

    public void setPanelHeight(int height) {
        panelHeight = height;
        // The height changes slideRange at the next measure, so a layout is requested.
        requestLayout();
    }

    /** Shows this many pixels of the collapsed panel. */
    public void setOffset(int offset) {
        // Another name for setPanelHeight.
        setPanelHeight(offset);
    }

    public void setScrollableView(View view) {
        scrollableView = view;
    }

    public void setClipPanel(boolean clip) {
        clipPanel = clip;
        invalidate();
    }

    public void setSlidingEnabled(boolean enabled) {
        // Stored inverted: enabling sliding clears the lock.
        slidingLocked = !enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setPanelSlideListener(PanelListener listener) {
        this.listener = listener;
    }

    public void setSlidingState(SlidingLayoutState state) {
        slidingState = state;
        if (state == SlidingLayoutState.STATE_IMAGE_NORMAL) {
            // Normal state shows every child again; the hidden state hides the main view only if
            // the panel covers it now.
            setAllChildrenVisible();
        } else {
            updateObscuredViewVisibility();
        }
    }

    /** The top of the panel at this slide offset. */
    int computePanelTop(float offset) {
        // Bottom mode, height 800, no padding, panelHeight 100, panel 500 tall so slideRange 400:
        // offset 0 gives top 700, 0.5 gives 500, 1 gives 300. Top mode: offset 0 gives -400,
        // leaving 100 px showing; 1 gives 0.
        int panelMeasured = slideableView == null ? 0 : slideableView.getMeasuredHeight();
        int slide = (int) (offset * slideRange);
        return slidesFromTop ? getPaddingTop() - panelMeasured + panelHeight + slide
                : getMeasuredHeight() - getPaddingBottom() - panelHeight - slide;
    }

    /** The slide offset of a panel whose top is here. */
    float offsetToAnchor(int top) {
        // A panel no taller than panelHeight cannot slide, and this avoids dividing by zero.
        if (slideRange <= 0) {
            return 0;
        }
        int collapsedTop = computePanelTop(0.0f);
        // Inverse of computePanelTop: top 500 in that example gives (700 - 500) / 400 = 0.5. Not
        // clamped, so a top past either end gives an offset below 0 or above 1.
        return (slidesFromTop ? top - collapsedTop : collapsedTop - top) / (float) slideRange;
    }

    void onPanelDragged(int top) {
        slideOffset = offsetToAnchor(top);
        if (listener != null) {
            listener.onPanelSlide(slideableView, slideOffset);
        }
    }

    /** Hides the main content while the panel covers it and the state allows it. */
    void updateObscuredViewVisibility() {
        if (mainView != null && slideableView != null) {
            // Bottom mode counts as covered once the panel top reaches the main view's top; top
            // mode once the panel bottom reaches its bottom.
            boolean covered = slidesFromTop ? slideableView.getBottom() >= mainView.getBottom() : slideableView.getTop() <= mainView.getTop();
            mainView.setVisibility(covered && slidingState == SlidingLayoutState.STATE_IMAGE_HIDDEN
                    ? INVISIBLE : VISIBLE);
        }
    }

    /** Shows every child again. */
    void setAllChildrenVisible() {
        for (int i = 0; i < getChildCount(); i++) {
            // Only INVISIBLE children change; GONE ones stay gone.
            if (getChildAt(i).getVisibility() == INVISIBLE) {
                getChildAt(i).setVisibility(VISIBLE);
            }
        }
    }

    void dispatchOnPanelExpanded(View panel) {
        if (listener != null) {
            listener.onPanelExpanded(panel);
        }
    }

    void dispatchOnPanelCollapsed(View panel) {
        if (listener != null) {
            listener.onPanelCollapsed(panel);
        }
    }

    void dispatchOnPanelAnchored(View panel) {
        if (listener != null) {
            listener.onPanelAnchored(panel);
        }
    }

    void dispatchOnPanelHidden(View panel) {
        if (listener != null) {
            listener.onPanelHidden(panel);
        }
    }

    public boolean isPanelExpanded() {
        return slideState == SlideState.EXPANDED;
    }

    public boolean isPanelAnchored() {
        return slideState == SlideState.ANCHORED;
    }

    public boolean isExpanded() {
        return isPanelExpanded();
    }

    public void expand() {
        expandPanel(1.0f);
    }

    public void expandPanel(float offset) {
        slideTo(offset);
    }

    public void collapsePanel() {
        slideTo(0.0f);
    }

    private void slideTo(float offset) {
        if (slideableView == null) {
            return;
        }
        // A hidden panel is shown first, so it can slide into view.
        slideableView.setVisibility(VISIBLE);
        // Before the first measure no top can be computed, so the offset is stored and the next
        // layout places the panel there.
        if (getMeasuredHeight() == 0) {
            slideOffset = offset;
            requestLayout();
        } else if (dragHelper.smoothSlideViewTo(slideableView, slideableView.getLeft(), computePanelTop(offset))) {
            return;
        }
        // Already there: settle the state at once.
        dragCallback.onViewDragStateChanged(DragHelper.STATE_IDLE);
    }

    @Override
    public void computeScroll() {
        // The framework calls this on each draw; another frame is asked for only while settling
        // continues.
        if (dragHelper.continueSettling()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchEnabled || slidingLocked) {
            return false;
        }
        // canScrollVertically(-1) is true while the content can scroll toward its top, so a
        // downward drag scrolls it first and the panel takes the gesture only once it is at the
        // top.
        if (slideState == SlideState.EXPANDED && scrollableView != null && scrollableView.canScrollVertically(-1)) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled || slidingLocked) {
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        // Every event is consumed while enabled, so the down is taken and the later moves arrive
        // here.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The spec sizes are used whatever the mode, so the layout fills the space it is offered.
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // An exact height is used as given; a WRAP_CONTENT panel is capped at the inner
            // height; anything else fills the inner height.
            int childHeightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : lp.height == LayoutParams.WRAP_CONTENT && child == slideableView
                    ? MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
            // Every child gets the full inner width.
            child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), childHeightSpec);
        }
        // A 500 px panel with panelHeight 100 gives 400; a panel shorter than panelHeight gives 0.
        slideRange = slideableView == null ? 0 : Math.max(0, slideableView.getMeasuredHeight() - panelHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int top, int right, int b) {
        int left = getPaddingLeft();
        if (mainView != null) {
            mainView.layout(left, getPaddingTop(), left + mainView.getMeasuredWidth(),
                    getPaddingTop() + mainView.getMeasuredHeight());
        }
        // Skipped while dragging or settling, so a layout pass never snaps the panel back to the
        // stored offset mid-move.
        if (slideableView != null && dragHelper.getViewDragState() == DragHelper.STATE_IDLE) {
            int panelTop = computePanelTop(slideOffset);
            slideableView.layout(left, panelTop, left + slideableView.getMeasuredWidth(), panelTop + slideableView.getMeasuredHeight());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (clipPanel && child == mainView && slideableView != null && slideableView.getVisibility() == VISIBLE) {
            // Save and restore keep the clip to the main view only.
            int save = canvas.save();
            if (slidesFromTop) {
                canvas.clipRect(0, slideableView.getBottom(), getWidth(), getHeight());
            } else {
                // The main view is drawn only above the panel's top, so nothing of it shows
                // beneath the panel.
                canvas.clipRect(0, 0, getWidth(), slideableView.getTop());
            }
            boolean result = super.drawChild(canvas, child, drawingTime);
            canvas.restoreToCount(save);
            return result;
        }
        return super.drawChild(canvas, child, drawingTime);
    }
}
