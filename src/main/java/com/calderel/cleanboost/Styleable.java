package com.calderel.cleanboost;

/** Attribute arrays of the app's views, from res/values/attrs.xml. */
public final class Styleable {
    /** minWidth, maxWidth, minHeight, maxHeight, tint. */
    public static final int[] LoadingViewAirship = R.styleable.LoadingViewAirship;
}
