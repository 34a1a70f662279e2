/*
 * Polling loop: when jniInterface.RefreshConnection returns 1 it calls widget.self.refresh, and it
 * reposts itself on widget.handler every 5000 ms, even when jniInterface is null.
 */
package com.calderel.cleanboost.widget;

class ConnectionPollTask implements Runnable {
	final CurrentNetAppWidget widget;
	ConnectionPollTask(CurrentNetAppWidget widget) {
		this.widget = widget;
	}
	public void run() {
		if (widget.jniInterface != null) {
			if (widget.jniInterface.RefreshConnection() == 1) {
				widget.self.refresh();
			}
		}
		widget.handler.postDelayed(this, 5000);
	}
}
