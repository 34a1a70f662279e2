/*
 * A Callable whose params field is filled in before call runs.
 */
package com.calderel.cleanboost.util;

import java.util.concurrent.Callable;

/**
 * The background half of an AsyncTask: holds the parameters that execute() was given.
 */
abstract class AsyncTaskWorker implements Callable {
    Object[] params;
}
