/*
 * Callback JunkFileAdapter calls after a checkbox changes file selection.
 */
package com.calderel.cleanboost.junkfilemanager.ui;

public interface SelectionListener
{

    public abstract void onDataChanged();
}
