/*
 * ViewPager that asks a PagingGuard, when one is set, before it scrolls, finishes a fake drag or
 * handles a touch, and skips the base behavior while paging is disabled.
 */
package com.calderel.cleanboost.ui.slidepanel;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose scrolling and touch handling can be turned off by a {@link PagingGuard}
 */
public class CustomViewPager extends ViewPager {

    /**
     * Cached answer from the guard. It starts true and keeps its last value when no guard is set,
     * so without a guard the pager behaves normally.
     */
    private boolean scrollEnabled = true;
    private PagingGuard scrollGuard;

    public CustomViewPager(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public void setPagingGuard(PagingGuard scrollGuard) {
        this.scrollGuard = scrollGuard;
    }

    @Override
    public void scrollTo(int x, int y) {
        boolean latest;

        if (scrollGuard != null) {
            latest = scrollGuard.isPagingEnabled();
            if (latest != scrollEnabled) {
                scrollEnabled = latest;
            }
        }

        if (scrollEnabled) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public void endFakeDrag() {
        boolean latest;

        if (scrollGuard != null) {
            latest = scrollGuard.isPagingEnabled();
            if (latest != scrollEnabled) {
                scrollEnabled = latest;
            }
        }

        if (scrollEnabled) {
            super.endFakeDrag();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean latest;

        if (scrollGuard != null) {
            latest = scrollGuard.isPagingEnabled();
            if (latest != scrollEnabled) {
                scrollEnabled = latest;
            }
        }

        if (scrollEnabled) {
        	return super.onTouchEvent(ev);
		}

		// Returning false leaves the touch unconsumed while paging is off, so the event can go on
		// to other views.
		return false;
    }
}
