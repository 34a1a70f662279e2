/*
 * Runs the result step that ResultAnimatorListener posts 500 ms after its animation ends: it shows
 * resultView and gives the check icon the listener's alpha animation. Unless hideJunkLayout is
 * set, it marks the result ready and shows the cleaned size, finish text and finish button;
 * otherwise it hides them and starts the circle animation.
 */
package com.calderel.cleanboost.junkfilemanager.ui;

import android.view.View;

import com.calderel.cleanboost.R;

class ResultDelayedTask implements Runnable
{
    final ResultAnimatorListener owner;

    ResultDelayedTask(ResultAnimatorListener resultAnimatorListener)
    {
        owner = resultAnimatorListener;
    }

    public void run()
    {
        owner.result.resultView.setVisibility(View.VISIBLE);
        owner.result.checkIcon.setAnimation(owner.animation);
        if (!owner.result.hideJunkLayout)
        {
            owner.result.resultReady = true;
            owner.result.cleanJunkSize.setVisibility(View.VISIBLE);
            owner.result.cleanFinishText.setVisibility(View.VISIBLE);
            owner.result.cleanJunkSize.setText(owner.result.junkSizeText);
            owner.result.cleanFinishText.setText(R.string.junk_finsh);
            owner.result.cleanJunkSize.setAnimation(owner.animation);
            owner.result.finishButton.setVisibility(View.VISIBLE);
            owner.result.showFinishButton();
        } else
        {
            owner.result.finishButton.setVisibility(View.GONE);
            owner.result.cleanJunkSize.setVisibility(View.GONE);
            // INVISIBLE keeps the text's space in the layout.
            owner.result.cleanFinishText.setVisibility(View.INVISIBLE);
            owner.result.startCircleAnimation();
        }
    }
}
