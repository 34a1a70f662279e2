/*
 * Runnable that calls animateIn on the owning LoadingViewBall when it runs.
 */
package com.calderel.cleanboost.widget;

class BallStartTask implements Runnable {

	final LoadingViewBall owner;

	BallStartTask(LoadingViewBall loadingViewBall) {
		this.owner = loadingViewBall;
	}

	@Override
	public void run() {
		this.owner.animateIn();
	}
}
