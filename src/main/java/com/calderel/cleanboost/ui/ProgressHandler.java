/*
 * Advances a RoundProgressBar's animation by one step each time message 256 arrives, on the thread
 * that owns this handler, and stops the animation and its timer once the target is passed.
 */
package com.calderel.cleanboost.ui;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	
	final RoundProgressBar progressBar;

	ProgressHandler(RoundProgressBar bar) {
		progressBar = bar;
	}

	@Override
	public void handleMessage(Message msg) {

		// Messages still queued after animating is cleared are ignored.
		if (msg.what == 256 && progressBar.animating) {
			progressBar.currentProgress += progressBar.progressStep;
			progressBar.showProgress((int) progressBar.currentProgress);
			// Overshoot is corrected by snapping to the target: current 95 with step 10 reaches
			// 105 > 100, so the bar shows 100 and the timer is cancelled.
			if (progressBar.currentProgress > progressBar.targetProgress) {
				progressBar.animating = false;
				progressBar.showProgress(progressBar.targetProgress);
				if (progressBar.timer != null) {
					progressBar.timer.cancel();
					progressBar.timer = null;
				}
			}
		}
	}

}
