package com.calderel.cleanboost.widget;

import android.animation.ValueAnimator;

/**
 * Drives the 153 to 255 fade-in. The value is an Integer because the animator uses ofInt.
 */
class AlphaUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {
	final AirshipDrawable _airship;
	AlphaUpdateListener2(AirshipDrawable localAirshipDrawable) {
		_airship = localAirshipDrawable;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		_airship.alpha3 = ((Integer) animator.getAnimatedValue()).intValue();
		_airship.refresh();
	}
}
