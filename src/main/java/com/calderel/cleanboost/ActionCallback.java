/*
 * Callback type whose one no-argument method, execute, runs an action.
 */
package com.calderel.cleanboost;

public interface ActionCallback {
    void execute();
}
