/*
 * Runnable that clears the owner's stopping flag and, unless overlayShown is set, stamps
 * lastFrameTime with the current time and makes the view visible.
 */
package com.calderel.cleanboost.widget;

import android.view.View;

class ShowAirshipTask implements Runnable {

	final LoadingViewAirship owner;

	ShowAirshipTask(LoadingViewAirship loadingViewAirship) {
		this.owner = loadingViewAirship;
	}

	@Override
	public void run() {
		this.owner.stopping = false;
		if (!this.owner.overlayShown) {

			this.owner.lastFrameTime = System.currentTimeMillis();

			this.owner.setVisibility(View.VISIBLE);
		}
	}
}
