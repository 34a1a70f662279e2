/*
 * Wraps a queued task so that, once the task ends, the owning executor is told to start its next
 * one.
 */
package com.calderel.cleanboost.util;

/**
 * Runs one queued task, then lets the serial executor start the next.
 */
class SerialRunnable implements Runnable {
    final SerialExecutor executor;
    final Runnable task;

    SerialRunnable(SerialExecutor executor, Runnable task) {
        this.executor = executor;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } finally {
            // In finally, so the next task still starts when this one throws; the exception then
            // leaves run.
            executor.scheduleNext();
        }
    }
}
