/*
 * Tells CustomViewPager whether scrolling, fake drags and touch paging are allowed right now.
 */
package com.calderel.cleanboost.ui.slidepanel;

public interface PagingGuard {
    boolean isPagingEnabled();
}
