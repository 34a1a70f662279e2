/*
 * Copies the x animator's float into AirshipDrawable.offsetX and calls refresh, so the circle is
 * redrawn at its new position.
 */
package com.calderel.cleanboost.widget;

import android.animation.ValueAnimator;

class OffsetXUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final AirshipDrawable airship;
	OffsetXUpdateListener(AirshipDrawable airship) {
		this.airship = airship;
	}

	public void onAnimationUpdate(ValueAnimator animator) {
		airship.offsetX = ((Float) animator.getAnimatedValue()).floatValue();
		airship.refresh();
	}
}
