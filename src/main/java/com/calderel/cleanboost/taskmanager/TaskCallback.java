/*
 * Callback with one method, onEdgeHit, that takes no arguments and returns nothing.
 */
package com.calderel.cleanboost.taskmanager;

public interface TaskCallback {
    void onEdgeHit();
}
