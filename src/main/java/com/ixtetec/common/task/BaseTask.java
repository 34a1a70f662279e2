/*
 * Gives subclasses a running flag, an internal RequestListener and helpers for telling
 * TaskListeners. Requests a subclass starts report back through callbackHandler, whose onSuccess
 * and onFailure clear running; cancel stops the current RequestTask and Future and clears it too.
 * As a TimerTask it can also be scheduled, with run left for subclasses.
 */
package com.ixtetec.common.task;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * A task that sends requests and hears their outcome through callbackHandler. At most one run is
 * in progress at a time; a finished run, good or bad, lets the next one start.
 */
public abstract class BaseTask extends Task {
    protected Context context;
    protected final RequestListener callbackHandler;
    protected RequestTask currentRequest;
    /** Null: requests run on RequestExecutor's shared pool. */
    protected ExecutorService scheduler;
    protected Future future;
    /**
     * Volatile, so a value set by a callback on one thread is seen by isRunning on another.
     */
    private volatile boolean running;

    public BaseTask(Context context, List listeners, int maxConcurrent) {
        this.context = context;
        // Forwards request outcomes to the overridable onSuccess and onFailure; overrides should
        // call super so running is cleared.
        this.callbackHandler = new RequestListener() {
            @Override
            public void onRequestSuccess(Bundle response) {
                onSuccess(response);
            }

            @Override
            public void onRequestFailure(Bundle response) {
                onFailure(response);
            }
        };
    }

    protected void onSuccess(Bundle bundle) {
        setRunning(false);
    }

    protected void onFailure(Bundle bundle) {
        setRunning(false);
    }

    @Override
    public void run() {
    }

    /** Runs again from the start. */
    protected void retry() {
        setRunning(false);
        run();
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    protected void notifyListeners(boolean success, List listeners) {
        // Iterates over a toArray copy, so a listener may remove itself during its callback; an
        // element that is not a TaskListener throws ClassCastException.
        for (Object listener : listeners.toArray()) {
            ((TaskListener) listener).onTaskResult(success);
        }
    }

    protected void finishListeners(List listeners) {
        for (Object listener : listeners.toArray()) {
            ((TaskListener) listener).onTaskFinished();
        }
    }

    /** Stops the current request; its outcome is no longer reported. */
    @Override
    public boolean cancel() {
        if (currentRequest != null) {
            currentRequest.cancel();
        }
        if (future != null) {
            future.cancel(true);
        }
        setRunning(false);
        // TimerTask.cancel returns true only if this stopped a scheduled run that had not happened
        // yet.
        return super.cancel();
    }
}
