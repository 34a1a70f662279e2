package com.calderel.cleanboost.junkfilemanager.ui;

import android.view.animation.AlphaAnimation;

import com.nineoldandroids.animation.Animator;

/**
 * The AlphaAnimation passed in is reused by ResultDelayedTask through this listener.
 */
class ResultAnimatorListener implements Animator.AnimatorListener
{
    final JunkCleanResult result;
    final AlphaAnimation animation;

    ResultAnimatorListener(JunkCleanResult junkcleanresult, AlphaAnimation alphaanimation)
    {
        result = junkcleanresult;
        animation = alphaanimation;
    }

    public void onAnimationCancel(Animator animator)
    {
    }

    /**
     * Hides the trash view and fades in circleLayout over 600 ms. The result step follows 500 ms
     * later, and only when a handler exists.
     */
    public void onAnimationEnd(Animator animator)
    {
        result.trashAnim.setVisibility(8);
        result.resultAnimation.setDuration(600L);
        result.resultAnimation.setFillAfter(true);
        result.circleLayout.setAnimation(result.resultAnimation);
        if (result.handler != null)
        {
            result.handler.postDelayed(new ResultDelayedTask(this), 500L);
        }
    }

    public void onAnimationRepeat(Animator animator)
    {
    }

    public void onAnimationStart(Animator animator)
    {
    }
}
