/*
 * Queues runnables and passes them to AsyncTask.THREAD_POOL_EXECUTOR one at a time. Each is
 * wrapped in a SerialRunnable that holds this executor, and scheduleNext polls the next one into
 * active.
 */
package com.calderel.cleanboost.util;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

class SerialExecutor implements Executor {
    final ArrayDeque tasks = new ArrayDeque();
    Runnable active;

    @Override
    public synchronized void execute(final Runnable r) {
        tasks.offer(new SerialRunnable(this, r));
        // A new task starts only when none is active; otherwise it waits in tasks.
        if (active == null) {
            scheduleNext();
        }
    }

    protected synchronized void scheduleNext() {
        if ((active = (Runnable) tasks.poll()) != null) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(active);
        }
    }
}
