package com.calderel.cleanboost.junkfilemanager.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.nineoldandroids.animation.Animator;

/**
 * The AlphaAnimation passed in is reused by ResultDelayedTask through this listener.
 */
class ResultAnimatorListener implements Animator.AnimatorListener
{
    final JunkCleanResult result;
    final AlphaAnimation animation;

    ResultAnimatorListener(JunkCleanResult junkCleanResult, AlphaAnimation alphaAnimation)
    {
        result = junkCleanResult;
        animation = alphaAnimation;
    }

    public void onAnimationCancel(Animator animator)
    {
    }

    /**
     * Hides the trash view and fades in the progress ring over 600 ms. The result step follows 500 ms
     * later, and only when a handler exists.
     */
    public void onAnimationEnd(Animator animator)
    {
        result.trashAnim.setVisibility(View.GONE);
        result.fadeAnimation.setDuration(600L);
        result.fadeAnimation.setFillAfter(true);
        result.trashRoundProgress.setAnimation(result.fadeAnimation);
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
