/*
 * Creates threads for the task executors and names each "AsyncTask #n", where n counts up
 * atomically from 1 for each factory.
 */
package com.calderel.cleanboost.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class AsyncTaskThreadFactory implements ThreadFactory {
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    @Override
    public Thread newThread(final Runnable r) {
        return new Thread(r, "AsyncTask #" + threadNumber.getAndIncrement());
    }
}
