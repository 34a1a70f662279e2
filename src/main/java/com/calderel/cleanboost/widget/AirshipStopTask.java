package com.calderel.cleanboost.widget;

/**
 * Runnable wrapper that calls the owner's reset() when run.
 */
class AirshipStopTask implements Runnable {

	final LoadingViewAirship owner;

	AirshipStopTask(LoadingViewAirship loadingViewAirship) {
		this.owner = loadingViewAirship;
	}

	@Override
	public void run() {
		this.owner.reset();
	}
}
