/*
 * Brackets CleanTaskResult's result animation. On start, it fades the round progress view and
 * result view out over 400 ms. On end, it re-enables back, schedules DelayedFinishRunnable 200 ms
 * later, retitles the screen as completed and, if the ad timed out, shows the Facebook layout.
 */
package com.calderel.cleanboost.taskmanager;

import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.calderel.cleanboost.R;
import com.nineoldandroids.animation.Animator;

class ResultAnimatorListener implements Animator.AnimatorListener {
    final CleanTaskResult result;

    ResultAnimatorListener(CleanTaskResult taskResult) {
        this.result = taskResult;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(400L);
        // setFillAfter keeps both views at alpha 0 after the fade instead of snapping back to
        // opaque.
        alpha.setFillAfter(true);
        result.roundProgressView.setAnimation(alpha);
        // Both views share one AlphaAnimation instance, so they fade in lockstep.
        result.resultView.setAnimation(alpha);
        alpha.start();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        result.backEnabled = true;
        // Without a handler, the delayed releaseAnimation is skipped, but the retitling and ad
        // check still run.
        if (result.handler != null) {
            result.handler.postDelayed(new DelayedFinishRunnable(this), 200L);
        }
        TextView titleView = (TextView) result.findViewById(R.id.activity_name);
        titleView.setText(R.string.boost_completed);
        if (result.adTimedOut) {
            result.showFacebookLayout();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
