/*
 * Hands each RequestTask to one process-wide cached thread pool, wrapped by RequestRunner so the
 * pool thread calls perform.
 */
package com.ixtetec.common.executor;

import com.ixtetec.common.http.RequestRunner;
import com.ixtetec.common.task.RequestTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs requests on a shared pool of background threads. */
public final class RequestExecutor {
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    public static void execute(RequestTask task) {
        pool.execute(RequestRunner.wrap(task));
    }
}
