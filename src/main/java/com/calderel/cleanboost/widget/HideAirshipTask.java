/*
 * Runnable that clears the owner's paused flag, sets lastFrameTime to -1 and hides the view with
 * GONE.
 */
package com.calderel.cleanboost.widget;

import android.view.View;

class HideAirshipTask implements Runnable {

	final LoadingViewAirship owner;

	HideAirshipTask(LoadingViewAirship loadingViewAirship) {
		this.owner = loadingViewAirship;
	}

	@Override
	public void run() {
		this.owner.paused = false;
		this.owner.lastFrameTime = -1L;
		this.owner.setVisibility(View.GONE);
	}
}
