/*
 * Runnable whose only work is starting JunkCleanResult's circle animation.
 */
package com.calderel.cleanboost.junkfilemanager.ui;

class ResultLoadTask implements Runnable
{
    final JunkCleanResult result;

    ResultLoadTask(JunkCleanResult junkCleanResult)
    {
        result = junkCleanResult;
    }

    public void run()
    {
        result.startCircleAnimation();
    }
}
