package com.calderel.cleanboost.junkfilemanager.ui;

import android.view.animation.AlphaAnimation;

import com.calderel.cleanboost.R;
import com.nineoldandroids.animation.Animator;

class ResultAnimationListener implements Animator.AnimatorListener
{
    final JunkCleanResult result;

    ResultAnimationListener(JunkCleanResult junkcleanresult)
    {
        result = junkcleanresult;
    }

    public void onAnimationCancel(Animator animator)
    {
    }

    public void onAnimationEnd(Animator animator)
    {
        result.resultReady = true;
        result.activityName.setText(R.string.clean_junk_result_title);
        // The ad layout is only refreshed here when adTimedOut was set earlier.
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
        // One 400 ms fade-out is shared by circleLayout and resultLayout. setFillAfter keeps them
        // at zero alpha.
        AlphaAnimation alphaanimation = new AlphaAnimation(1.0F, 0.0F);
        alphaanimation.setDuration(400L);
        alphaanimation.setFillAfter(true);
        result.trashRoundProgress.setAnimation(alphaanimation);
        result.resultView.setAnimation(alphaanimation);
        alphaanimation.start();
    }
}
