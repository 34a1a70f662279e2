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
    View n;
    /** Dragging is locked. */
    boolean t;
    /** The panel slides down from the top instead of up from the bottom. */
    boolean j;
    /** Slide offset: 0 collapsed, 1 expanded. */
    float r;
    /** How far the panel can slide, in pixels. */
    int s;
    /** The anchor offset that clicks and releases settle at. */
    float y = 1.0f;
    SlideState q = SlideState.COLLAPSED;
    final DragHelper A;

    private final PanelDragCallback dragCallback;
    private View mainView;
    private int panelHeight;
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
        A = new DragHelper(this, dragCallback);
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mainView = getChildAt(0);
        n = getChildAt(1);
        if (n != null) {
            n.setOnClickListener(new PanelClickListener(this));
        }
    }

    public void setPanelHeight(int height) {
        panelHeight = height;
        requestLayout();
    }

    /** Shows this many pixels of the collapsed panel. */
    public void setOffset(int offset) {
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
        t = !enabled;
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
            d();
        } else {
            c();
        }
    }

    /** The top of the panel at this slide offset. */
    int computePanelTop(float offset) {
        int panelMeasured = n == null ? 0 : n.getMeasuredHeight();
        int slide = (int) (offset * s);
        return j ? getPaddingTop() - panelMeasured + panelHeight + slide
                : getMeasuredHeight() - getPaddingBottom() - panelHeight - slide;
    }

    /** The slide offset of a panel whose top is here. */
    float offsetToAnchor(int top) {
        if (s <= 0) {
            return 0;
        }
        int collapsedTop = computePanelTop(0.0f);
        return (j ? top - collapsedTop : collapsedTop - top) / (float) s;
    }

    void onPanelDragged(int top) {
        r = offsetToAnchor(top);
        if (listener != null) {
            listener.onPanelSlide(n, r);
        }
    }

    /** Hides the main content while the panel covers it and the state allows it. */
    void c() {
        if (mainView != null && n != null) {
            boolean covered = j ? n.getBottom() >= mainView.getBottom() : n.getTop() <= mainView.getTop();
            mainView.setVisibility(covered && slidingState == SlidingLayoutState.STATE_IMAGE_HIDDEN
                    ? INVISIBLE : VISIBLE);
        }
    }

    /** Shows every child again. */
    void d() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() == INVISIBLE) {
                getChildAt(i).setVisibility(VISIBLE);
            }
        }
    }

    void c(View panel) {
        if (listener != null) {
            listener.onPanelExpanded(panel);
        }
    }

    void d(View panel) {
        if (listener != null) {
            listener.onPanelCollapsed(panel);
        }
    }

    void e(View panel) {
        if (listener != null) {
            listener.onPanelAnchored(panel);
        }
    }

    void f(View panel) {
        if (listener != null) {
            listener.onPanelHidden(panel);
        }
    }

    public boolean isPanelExpanded() {
        return q == SlideState.EXPANDED;
    }

    public boolean isPanelAnchored() {
        return q == SlideState.ANCHORED;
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
        if (n == null) {
            return;
        }
        n.setVisibility(VISIBLE);
        if (getMeasuredHeight() == 0) {
            r = offset;
            requestLayout();
        } else if (A.smoothSlideViewTo(n, n.getLeft(), computePanelTop(offset))) {
            return;
        }
        // Already there: settle the state at once.
        dragCallback.onViewDragStateChanged(DragHelper.STATE_IDLE);
    }

    @Override
    public void computeScroll() {
        if (A.continueSettling()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchEnabled || t) {
            return false;
        }
        if (q == SlideState.EXPANDED && scrollableView != null && scrollableView.canScrollVertically(-1)) {
            return false;
        }
        return A.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled || t) {
            return super.onTouchEvent(ev);
        }
        A.processTouchEvent(ev);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int childHeightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : lp.height == LayoutParams.WRAP_CONTENT && child == n
                    ? MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
            child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), childHeightSpec);
        }
        s = n == null ? 0 : Math.max(0, n.getMeasuredHeight() - panelHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int top, int right, int b) {
        int left = getPaddingLeft();
        if (mainView != null) {
            mainView.layout(left, getPaddingTop(), left + mainView.getMeasuredWidth(),
                    getPaddingTop() + mainView.getMeasuredHeight());
        }
        if (n != null && A.a() == DragHelper.STATE_IDLE) {
            int panelTop = computePanelTop(r);
            n.layout(left, panelTop, left + n.getMeasuredWidth(), panelTop + n.getMeasuredHeight());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (clipPanel && child == mainView && n != null && n.getVisibility() == VISIBLE) {
            int save = canvas.save();
            if (j) {
                canvas.clipRect(0, n.getBottom(), getWidth(), getHeight());
            } else {
                canvas.clipRect(0, 0, getWidth(), n.getTop());
            }
            boolean result = super.drawChild(canvas, child, drawingTime);
            canvas.restoreToCount(save);
            return result;
        }
        return super.drawChild(canvas, child, drawingTime);
    }
}
