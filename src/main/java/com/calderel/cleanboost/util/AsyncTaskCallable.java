/*
 * Body of the task's future: marks the owner as invoked, drops to background thread priority, runs
 * doInBackground with the stored params and posts the result.
 */
package com.calderel.cleanboost.util;

import android.os.Process;

class AsyncTaskCallable extends AsyncTaskWorker{
    final AsyncTask owner;

    AsyncTaskCallable(AsyncTask owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        owner.mTaskInvoked.set(true);

        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return owner.postResult(owner.doInBackground(params));
    }
}
