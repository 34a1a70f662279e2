/*
 * Callbacks that SlideLayout sends for edge flings, page changes and each scroll step along with
 * its width.
 */
package com.calderel.android;

public interface SlideListener {

    public abstract void onEdgeHit();

    public abstract void onPageChanged(int previousPage, int newPage);

    public abstract void onScrolled(int x, int y, int oldX, int oldY, int width);
}
