/*
 * A FutureTask around an AsyncTaskWorker: when the call returns, fails or is cancelled, done
 * forwards the outcome to the owning AsyncTask.
 */
package com.calderel.cleanboost.util;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs the worker and, once done, hands the result on unless the worker already posted it.
 */
class WorkerFuture extends FutureTask {
    final AsyncTask task;

    WorkerFuture(AsyncTask task, AsyncTaskWorker worker) {
        super(worker);
        this.task = task;
    }

    @Override
    protected void done() {
        try {
            // done runs after completion, so get returns at once with the result.
            task.postResultIfNotCancelled(get());
        } catch (InterruptedException e) {
            LogUtil.log("AsyncTask", e.toString());
        } catch (ExecutionException e) {
            // A failure inside the worker is rethrown unchecked with its original cause, on the
            // thread that ran the future.
            throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            // A cancelled call has no result, so null is handed on.
            task.postResultIfNotCancelled(null);
        }
    }
}
