package com.calderel.cleanboost.junkfilemanager.ui;

/**
 * Defers initCleanResultData until this runnable is executed.
 */
class ScanStartTask implements Runnable
{
    final JunkCleanActivity activity;

    ScanStartTask(JunkCleanActivity junkcleanactivity)
    {
        activity = junkcleanactivity;
    }

    public void run()
    {
        activity.initCleanResultData();
    }
}
