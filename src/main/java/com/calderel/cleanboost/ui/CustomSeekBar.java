/*
 * SeekBar that shows progress but ignores touch. onTouchEvent returns false without calling
 * SeekBar's handler, so the thumb cannot be dragged and progress changes only from code.
 */
package com.calderel.cleanboost.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 不响应触摸的SeekBar
 */
public class CustomSeekBar extends SeekBar{
	public CustomSeekBar(Context context) {
		super(context);
	}

	public CustomSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
