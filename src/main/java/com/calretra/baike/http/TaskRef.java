/*
 * Holds a task weakly so this handle does not keep it alive, and lets callers cancel it or release
 * it once it is done.
 */
package com.calretra.baike.http;

import java.lang.ref.WeakReference;

public final class TaskRef {
	private final WeakReference taskRef;

	public TaskRef(RequestTask task) {
		this.taskRef = new WeakReference(task);
	}

	/** Cancels the task while it is still held. */
	public void cancel() {
		RequestTask task = (RequestTask) taskRef.get();
		if (task != null) {
			task.cancel();
		}
	}

	/**
	 * Returns true and clears the reference when the task is gone, cancelled or done; the cancel
	 * check may trigger onCancel.
	 */
	public boolean clearIfDone() {
		RequestTask task = (RequestTask) taskRef.get();
		boolean doDispose = (task == null || task.isCancelled());
		if (!doDispose) {
			task = (RequestTask) taskRef.get();
			doDispose = (task == null || task.isDone());
		}

		if (doDispose) {
			taskRef.clear();
		}

		return doDispose;
	}
}
