/*
 * Runs one background computation per instance and delivers progress and the result on the main
 * thread. executeOnExecutor moves the task from PENDING to RUNNING, runs onPreExecute on the
 * calling thread, gives the parameters to the AsyncTaskCallable and submits the WorkerFuture that
 * wraps it. The callable runs doInBackground on a pool thread and posts the result to the
 * InternalHandler, which calls finish. publishProgress posts values to the same handler.
 */
package com.calderel.cleanboost.util;

import android.os.Build;
import android.os.Handler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncTask<Params, Progress, Result> {
    private static final int CPU_COUNT = Runtime.getRuntime()
            .availableProcessors();
    /**
     * With 4 processors the pool keeps 5 core threads and may grow to 9.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    private static final ThreadFactory sThreadFactory = new AsyncTaskThreadFactory();

    /**
     * Holds at most 10 waiting tasks, and ThreadPoolExecutor adds threads beyond the core size
     * only once this queue is full.
     */
    private static final BlockingQueue sPoolWorkQueue = new LinkedBlockingQueue(
            10);

    /**
     * When every thread up to the maximum is busy and the queue is full, DiscardOldestPolicy drops
     * the oldest queued task to admit the new one instead of throwing. Idle threads above the core
     * count end after 1 second.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS,
            sPoolWorkQueue, sThreadFactory,
            new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * From API 11 on, tasks run one at a time on THREAD_POOL_EXECUTOR through SerialExecutor.
     * Earlier releases use a single dedicated thread.
     */
    public static final Executor SERIAL_EXECUTOR = AsyncTask.hasHoneycomb() ? new SerialExecutor()
            : Executors.newSingleThreadExecutor(
                    sThreadFactory);

    public static final Executor DUAL_THREAD_EXECUTOR = Executors
            .newFixedThreadPool(2, sThreadFactory);

    private static InternalHandler sInternalHandler;
    private static volatile Executor sDefaultExecutor = SERIAL_EXECUTOR;

    private volatile Status mStatus = Status.PENDING;

    private final AtomicBoolean mCancelled = new AtomicBoolean();
    final AtomicBoolean mTaskInvoked = new AtomicBoolean();

    /**
     * Created on first use under the class lock, so every task shares one handler bound to the
     * main looper.
     */
    private static Handler getMainHandler() {
        synchronized (AsyncTask.class) {
            if (sInternalHandler == null) {
                sInternalHandler = new InternalHandler();
            }
            return sInternalHandler;
        }
    }

    /**
     * call() sets mTaskInvoked before it posts its own result, so this posts only when call() has
     * not started, which keeps the result from being delivered twice.
     */
    void postResultIfNotCancelled(final Object result) {
        if (!mTaskInvoked.get()) {
            postResult(result);
        }
    }

    /**
     * Message code 1 makes InternalHandler call finish with data[0]; returning result lets call()
     * use it as the future's value.
     */
    Object postResult(final Object result) {
        getMainHandler().obtainMessage(1, new AsyncTaskMessage(this, new Object[] { result }))
                .sendToTarget();
        return result;
    }

    private final AsyncTaskWorker mWorker = new AsyncTaskCallable(this);

    /**
     * Must stay after mWorker, because field initializers run in declaration order and
     * WorkerFuture would otherwise receive a null worker.
     */
    private final FutureTask mFuture = new WorkerFuture(this, mWorker);

    protected void onPreExecute() {
    }

    protected abstract Object doInBackground(final Object... params);

    protected void onPostExecute(final Object result) {
    }

    protected void onProgressUpdate(final Object... values) {
    }

    protected void onCancelled(final Object result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return mCancelled.get();
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public final AsyncTask execute(final Object... params) {
        return executeOnExecutor(sDefaultExecutor, params);
    }

    public final AsyncTask executeOnExecutor(final Executor exec,
            final Object... params) {
        switch (mStatus) {
        case RUNNING:
            throw new IllegalStateException(
                    "Cannot execute task: the task is already running.");
        case FINISHED:
            throw new IllegalStateException(
                    "Cannot execute task: the task has already been executed (a task can be executed only once)");
        default:
            break;
        }

        // Set before onPreExecute runs, so calling execute again, even from onPreExecute, throws.
        mStatus = Status.RUNNING;

        onPreExecute();

        // Stored before the future is submitted, so call() finds the parameters when it runs
        // doInBackground.
        mWorker.params = params;
        exec.execute(mFuture);

        return this;
    }

    protected final void publishProgress(final Object... values) {
        // Progress is dropped once the task is cancelled; code 2 sends the values to
        // onProgressUpdate on the main thread.
        if (!isCancelled()) {
            getMainHandler().obtainMessage(2,
                    new AsyncTaskMessage(this, values)).sendToTarget();
        }
    }

    /**
     * Runs on the main thread through InternalHandler; exactly one of onCancelled(result) or
     * onPostExecute runs before the status becomes FINISHED.
     */
    final void finish(final Object result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        mStatus = Status.FINISHED;
    }

public enum Status {
    /**
     * Indicates that the task has not been executed yet.
     */
    PENDING,
    /**
     * Indicates that the task is running.
     */
    RUNNING,
    /**
     * Indicates that {@link AsyncTask#onPostExecute} has finished.
     */
    FINISHED

}
}
