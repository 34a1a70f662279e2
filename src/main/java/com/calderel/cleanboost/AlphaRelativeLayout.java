/*
 * A RelativeLayout whose background turns half transparent while pressed. onDrawableSet keeps the
 * given drawable as the normal background and a separate copy as the pressed one. onTouchEvent
 * swaps in the copy at alpha 128 on ACTION_DOWN and puts the normal drawable back on ACTION_UP.
 * The drawable comes from the first styleable attribute in either constructor or from
 * setBackgroundResource, and before any of these supplies one, touches leave the background alone.
 */
package com.calderel.cleanboost;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 
 * @ClassName: AlphaRelativeLayout
 * @Description: 透明度按钮
 */
public class AlphaRelativeLayout extends RelativeLayout {

	/**
	 * A mutated copy taken from the drawable's constant state, so changing its alpha leaves
	 * normalDrawable untouched; if there is no constant state, it is the same object.
	 */
	private Drawable pressedDrawable;
	private Drawable normalDrawable;
	private int alpha = 255;

	public AlphaRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.ALPHA_RELATIVE_LAYOUT);
		// The two-argument constructor reads attribute index 0 as a drawable, while the
		// three-argument one below reads it as an integer resource id and loads it only when the
		// id is positive.
		Drawable src = typedArray.getDrawable(0);
		if (src != null) {
			onDrawableSet(src);
		}
		typedArray.recycle();
	}

	public AlphaRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.ALPHA_RELATIVE_LAYOUT);
		int resId = typedArray.getInt(0, 0);
		if (resId > 0) {
			Drawable src = getResources().getDrawable(resId);
			onDrawableSet(src);
		}
		typedArray.recycle();
	}

	@Override
	public void setBackgroundResource(int resId) {
		super.setBackgroundResource(resId);

		// Resource id 0 clears the background but keeps whatever drawables an earlier call stored.
		if (resId != 0) {
			Drawable src = getResources().getDrawable(resId);
			onDrawableSet(src);
		}
	}

	public void onDrawableSet(Drawable src) 
	{ 
		// The pressed look is the same drawable at half opacity.
		normalDrawable = src;
		pressedDrawable = src.getConstantState() == null ? src : src.getConstantState().newDrawable().mutate();
		alpha = 128;
		setBackgroundDrawable(normalDrawable);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (pressedDrawable != null) {
					pressedDrawable.setAlpha(alpha);
					setBackgroundDrawable(pressedDrawable);
				}
				break;
			case MotionEvent.ACTION_UP:
			    if (normalDrawable != null) {
			    	pressedDrawable.setAlpha(alpha);
			    	setBackgroundDrawable(normalDrawable);
    			}
				break;

			default:
				break;
		}
		// The event still goes to RelativeLayout, so click and long-press handling work as usual.
		return super.onTouchEvent(event);
	}
}
