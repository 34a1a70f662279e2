package com.calderel.cleanboost.widget;

/**
 * Runnable wrapper that calls the owner's addAirship() when run.
 */
class AirshipStartTask implements Runnable {

	final LoadingViewAirship owner;

	AirshipStartTask(LoadingViewAirship loadingViewAirship) {
		this.owner = loadingViewAirship;
	}

	@Override
	public void run() {
		this.owner.addAirship();
	}
}
