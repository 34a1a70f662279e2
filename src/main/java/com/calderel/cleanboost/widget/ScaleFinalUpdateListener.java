/*
 * Copies the 0.6 to 1.0 animator's float into AirshipDrawable.scale and calls refresh; it writes
 * the same field as ScaleUpdateListener, but later.
 */
package com.calderel.cleanboost.widget;

import android.animation.ValueAnimator;

class ScaleFinalUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final AirshipDrawable airship;

	ScaleFinalUpdateListener(AirshipDrawable airship) {
		this.airship = airship;
	}

	public void onAnimationUpdate(ValueAnimator animator) {
		airship.scale = ((Float) animator.getAnimatedValue()).floatValue();
		airship.refresh();
	}
}
