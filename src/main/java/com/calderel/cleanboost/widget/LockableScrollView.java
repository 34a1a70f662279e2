package com.calderel.cleanboost.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Touch scrolling works only while scrollLocked is true. When it is false, ACTION_DOWN is refused
 * and nothing is intercepted, so the gesture reaches children or the parent.
 */
public class LockableScrollView extends ScrollView
{
    private boolean scrollLocked;
    private ScrollListener scrollListener;
    private boolean atTop;
    
    public LockableScrollView(final Context context) {
        super(context);
        this.scrollLocked = false;
        this.atTop = true;
    }
    
    public LockableScrollView(final Context context, final AttributeSet set) {
        super(context, set);
        this.scrollLocked = false;
        this.atTop = true;
    }
    
    public LockableScrollView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.scrollLocked = false;
        this.atTop = true;
    }
    
    public void setScrollLocked(final boolean scrollLocked) {
        this.scrollLocked = scrollLocked;
    }
    
    public boolean isAtTop() {
        return this.atTop;
    }
    
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        boolean b = false;
        switch (motionEvent.getAction()) {
            default: {
                b = super.onTouchEvent(motionEvent);
                return b;
            }
            // Returning false on ACTION_DOWN means this view gets no further events from that
            // gesture.
            case MotionEvent.ACTION_DOWN: {
                if (!this.scrollLocked) {
                    b = this.scrollLocked;
                    return b;
                }
                break;
            }
        }
        b = super.onTouchEvent(motionEvent);
        return b;
    }
    
    public boolean onInterceptTouchEvent(final MotionEvent motionEvent) {
        if (!this.scrollLocked) {
            return false;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }
    
    protected void onScrollChanged(final int n, final int n2, final int n3, final int n4) {
        // Requires a child at index 0. atTop is updated before the listener runs, so isAtTop() is
        // current inside onScrolled().
        this.atTop = (this.getChildAt(0).getTop() - this.getScrollY() == 0);
        super.onScrollChanged(n, n2, n3, n4);
        if (this.scrollListener != null) {
            // Passes the new vertical scroll offset.
            this.scrollListener.onScrolled(n2);
        }
    }
    
    public void setScrollListener(final ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
