/*
 * Starts CleanTaskResult's rocket animation if one exists; a null rocketAnimation makes this a
 * no-op.
 */
package com.calderel.cleanboost.taskmanager;

class StartAnimatorRunnable implements Runnable {
    final CleanTaskResult result;

    StartAnimatorRunnable(CleanTaskResult taskResult) {
        this.result = taskResult;
    }

    @Override
    public void run() {
        if (result.rocketAnimation != null) {
            result.rocketAnimation.start();
        }
    }
}
