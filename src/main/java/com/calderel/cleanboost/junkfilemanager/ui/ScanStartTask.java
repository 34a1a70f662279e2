/*
 * Runnable that calls JunkCleanActivity.initCleanResultData when it runs.
 */
package com.calderel.cleanboost.junkfilemanager.ui;

class ScanStartTask implements Runnable
{
    final JunkCleanActivity activity;

    ScanStartTask(JunkCleanActivity junkCleanActivity)
    {
        activity = junkCleanActivity;
    }

    public void run()
    {
        activity.initCleanResultData();
    }
}
