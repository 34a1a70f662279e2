/*
 * Copies the 0.1 to 0.6 animator's float into AirshipDrawable.scale and calls refresh, so the
 * circle is redrawn at its new radius.
 */
package com.calderel.cleanboost.widget;

import android.animation.ValueAnimator;

class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final AirshipDrawable airship;

	ScaleUpdateListener(AirshipDrawable airship) {
		this.airship = airship;
	}

	public void onAnimationUpdate(ValueAnimator animator) {
		airship.scale = ((Float) animator.getAnimatedValue()).floatValue();
		airship.refresh();
	}
}
