/*
 * Timer tick that posts message 256 to the bar's handler; progressBar must be set before the timer
 * runs it.
 */
package com.calderel.cleanboost.ui;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
	
	RoundProgressBar progressBar;

	public void run() {
		progressBar.handler.obtainMessage(256).sendToTarget();
	}
}
