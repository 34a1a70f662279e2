/*
 * Two callbacks that BaseTask's notify and finish helpers invoke on each listener.
 */
package com.ixtetec.common.task;

/** Told how a task's run ended, and that the task has finished with it. */
public interface TaskListener {
    void onTaskResult(boolean success);

    void onTaskFinished();
}
