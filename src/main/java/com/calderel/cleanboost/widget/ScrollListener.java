/*
 * Receives the new vertical scroll offset from LockableScrollView on each scroll change.
 */
package com.calderel.cleanboost.widget;

public interface ScrollListener
{
    void onScrolled(final int scrollY);
}
