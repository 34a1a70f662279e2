/*
 * Posted 200 ms after the panel animation ends; calls releaseAnimation on the result activity
 * reached through the listener.
 */
package com.calderel.cleanboost.taskmanager;

class PanelRefreshRunnable implements Runnable {
    final PanelAnimEndListener listener;

    PanelRefreshRunnable(PanelAnimEndListener animEndListener) {
        this.listener = animEndListener;
    }

    @Override
    public void run() {
        listener.owner.resultActivity.releaseAnimation();
    }
}
