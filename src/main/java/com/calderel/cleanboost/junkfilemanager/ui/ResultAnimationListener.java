/*
 * Drives the switch to the result screen. When the result animator starts, trashRoundProgress and
 * resultView fade out together through one 400 ms alpha animation. When it ends, resultReady is
 * set, the title becomes the clean-result string and, if adTimedOut is set, the ad layout is
 * refreshed.
 */
package com.calderel.cleanboost.junkfilemanager.ui;

import android.view.animation.AlphaAnimation;

import com.calderel.cleanboost.R;
import com.nineoldandroids.animation.Animator;

class ResultAnimationListener implements Animator.AnimatorListener
{
    final JunkCleanResult result;

    ResultAnimationListener(JunkCleanResult junkCleanResult)
    {
        result = junkCleanResult;
    }

    public void onAnimationCancel(Animator animator)
    {
    }

    public void onAnimationEnd(Animator animator)
    {
        result.resultReady = true;
        result.activityName.setText(R.string.clean_junk_result_title);
        if (result.adTimedOut)
        {
            result.refreshAdLayout();
        }
    }

    public void onAnimationRepeat(Animator animator)
    {
    }

    public void onAnimationStart(Animator animator)
    {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        alphaAnimation.setDuration(400L);
        // Keeps both views at zero alpha after the fade.
        alphaAnimation.setFillAfter(true);
        result.trashRoundProgress.setAnimation(alphaAnimation);
        result.resultView.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }
}
