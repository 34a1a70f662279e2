/*
 * Main-looper handler that unpacks each AsyncTaskMessage: code 1 finishes the task with its
 * result, code 2 delivers the progress values, and any other code is ignored.
 */
package com.calderel.cleanboost.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class InternalHandler extends Handler {
	public InternalHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(final Message msg) {
		AsyncTaskMessage result = (AsyncTaskMessage) msg.obj;
		switch (msg.what) {
		case 1:
			// There is only one result
			result.task.finish(result.data[0]);
			break;
		case 2:
			result.task.onProgressUpdate(result.data);
			break;
		default:
			break;

		}
	}
}
