/*
 * Callback the adapter invokes after a row's checkbox changes selection.
 */
package com.calderel.cleanboost.taskmanager;

public interface OnSelectionChangedListener {
    void onSelectionChanged();
}
