/*
 * A ScrollView whose touch scrolling is switched by scrollLocked. When scrollLocked is true,
 * touches and intercepts go to ScrollView as usual. When it is false, ACTION_DOWN is refused and
 * nothing is intercepted, so drags do not scroll it. Each scroll change recomputes atTop and
 * passes the new vertical offset to the optional ScrollListener.
 */
package com.calderel.cleanboost.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView
{
    private boolean scrollLocked;
    private ScrollListener scrollListener;
    /**
     * True until a scroll change computes otherwise.
     */
    private boolean atTop;
    
    public LockableScrollView(final Context context) {
        super(context);
        this.scrollLocked = false;
        this.atTop = true;
    }
    
    public LockableScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.scrollLocked = false;
        this.atTop = true;
    }
    
    public LockableScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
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
        boolean handled = false;
        switch (motionEvent.getAction()) {
            default: {
                handled = super.onTouchEvent(motionEvent);
                return handled;
            }
            case MotionEvent.ACTION_DOWN: {
                if (!this.scrollLocked) {
                    // Returns false, so this view does not take the gesture and gets none of its
                    // later events.
                    handled = this.scrollLocked;
                    return handled;
                }
                break;
            }
        }
        handled = super.onTouchEvent(motionEvent);
        return handled;
    }
    
    public boolean onInterceptTouchEvent(final MotionEvent motionEvent) {
        if (!this.scrollLocked) {
            return false;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }
    
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        // Recomputed before the listener runs, so isAtTop is current inside onScrolled. A
        // difference of zero means the first child's top sits at the scroll origin, for example
        // child top 0 with scrollY 0. Needs a child at index 0.
        this.atTop = (this.getChildAt(0).getTop() - this.getScrollY() == 0);
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.scrollListener != null) {
            // t is the new vertical scroll offset.
            this.scrollListener.onScrolled(t);
        }
    }
    
    public void setScrollListener(final ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
