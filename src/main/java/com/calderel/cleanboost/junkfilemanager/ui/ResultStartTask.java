/*
 * Runnable that starts the trash animator and then JunkCleanResult's progress animation, in that
 * order.
 */
package com.calderel.cleanboost.junkfilemanager.ui;

class ResultStartTask implements Runnable
{
    final JunkCleanResult result;

    ResultStartTask(JunkCleanResult junkCleanResult)
    {
        result = junkCleanResult;
    }

    public void run()
    {
        result.trashAnimation.start();
        result.startProgressAnimation();
    }
}
