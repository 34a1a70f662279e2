/*
 * A TextView that reports itself as focused whether or not it holds focus, so TextView behavior
 * that waits for focus, such as marquee ellipsizing, runs anyway.
 */
package com.calderel.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean isFocused() {
		return true;
	}


}
