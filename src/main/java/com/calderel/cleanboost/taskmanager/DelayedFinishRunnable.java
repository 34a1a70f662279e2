/*
 * Posted 200 ms after the result animation ends; calls releaseAnimation on the owning listener's
 * CleanTaskResult.
 */
package com.calderel.cleanboost.taskmanager;

class DelayedFinishRunnable implements Runnable {
    final ResultAnimatorListener listener;

    DelayedFinishRunnable(ResultAnimatorListener resultAnimatorListener) {
        this.listener = resultAnimatorListener;
    }

    @Override
    public void run() {
        listener.result.releaseAnimation();
    }
}
