package com.calderel.android;

public interface SlideListener {

    public abstract void onEdgeHit();

    /**
     * Receives the previous page index, then the new one.
     */
    public abstract void onPageChanged(int i, int j);

    /**
     * Receives new x and y, old x and y, then the layout width.
     */
    public abstract void onScrolled(int i, int j, int k, int l, int i1);
}
