/*
 * Pairs a task with the payload of its main-thread handler message.
 */
package com.calderel.cleanboost.util;

class AsyncTaskMessage {
	final AsyncTask task;
	final Object[] data;

	AsyncTaskMessage(final AsyncTask task, final Object... data) {
		this.task = task;
		this.data = data;
	}
}
