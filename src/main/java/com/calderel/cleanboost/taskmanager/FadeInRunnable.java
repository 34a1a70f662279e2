/*
 * Runs after the result screen's rocket phase ends: stores the cleaned memory size in preferences,
 * then reveals the result view with a fade-in and hides the rocket view.
 */
package com.calderel.cleanboost.taskmanager;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.calderel.cleanboost.data.AppPreferences;

class FadeInRunnable implements Runnable {
    final ResultFinishRunnable parent;

    FadeInRunnable(ResultFinishRunnable finishRunnable) {
        parent = finishRunnable;
    }

    @Override
    public void run() {
        // Fades from fully transparent to opaque over 600 ms.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(600);
        // A zero size stores 0 on either branch; other sizes are truncated, e.g. 12.8 stores 12.
        if (parent.resultActivity.cleanMemorySize != 0) {
            AppPreferences.setCleanMemory(parent.resultActivity.getApplicationContext(), (int) parent.resultActivity.cleanMemorySize);
        } else {
            AppPreferences.setCleanMemory(parent.resultActivity.getApplicationContext(), 0);
        }
        parent.resultActivity.resultView.setVisibility(View.VISIBLE);
        parent.resultActivity.resultView.startAnimation(alphaAnimation);
        parent.resultActivity.rocketView.setVisibility(View.GONE);
    }
}
