package com.calderel.cleanboost;

/** Attribute arrays of the app's views, from res/values/attrs.xml. */
public final class StyleableAttrs {
    /** The drawable that AlphaRelativeLayout shows. */
    public static final int[] ALPHA_RELATIVE_LAYOUT = R.styleable.AlphaRelativeLayout;
}
