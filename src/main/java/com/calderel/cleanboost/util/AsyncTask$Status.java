package com.calderel.cleanboost.util;

/**
 * Status only moves forward: executeOnExecutor sets RUNNING and finish sets FINISHED.
 */
public enum AsyncTask$Status {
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
