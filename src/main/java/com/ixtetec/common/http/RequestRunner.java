/*
 * Adapts a RequestTask into a Runnable whose run simply calls perform, letting executors run the
 * whole exchange on their own thread.
 */
package com.ixtetec.common.http;

import com.ixtetec.common.task.RequestTask;

/** Turns a request into work for a thread. */
public final class RequestRunner {
    public static Runnable wrap(final RequestTask task) {
        return new Runnable() {
            @Override
            public void run() {
                task.perform();
            }
        };
    }
}
