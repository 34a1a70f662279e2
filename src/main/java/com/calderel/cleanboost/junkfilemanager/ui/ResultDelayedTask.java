package com.calderel.cleanboost.junkfilemanager.ui;

import com.calderel.cleanboost.R;

class ResultDelayedTask implements Runnable
{
    final ResultAnimatorListener owner;

    ResultDelayedTask(ResultAnimatorListener resultanimatorlistener)
    {
        owner = resultanimatorlistener;
    }

    public void run()
    {
        owner.result.resultLayout.setVisibility(0);
        owner.result.resultIcon.setAnimation(owner.animation);
        // Without the circle animation the result is shown at once and resultReady is set here.
        // Otherwise the texts stay hidden and startCircleAnimation takes over.
        if (!owner.result.showCircleAnimation)
        {
            owner.result.resultReady = true;
            owner.result.cleanedSizeView.setVisibility(0);
            owner.result.finishTextView.setVisibility(0);
            owner.result.cleanedSizeView.setText(owner.result.cleanedSizeText);
            owner.result.finishTextView.setText(R.string.junk_finsh);
            owner.result.cleanedSizeView.setAnimation(owner.animation);
            owner.result.bottomLayout.setVisibility(0);
            owner.result.onResultShown();
        } else
        {
            owner.result.bottomLayout.setVisibility(8);
            owner.result.cleanedSizeView.setVisibility(8);
            // INVISIBLE keeps the text's space in the layout, unlike GONE above.
            owner.result.finishTextView.setVisibility(4);
            owner.result.startCircleAnimation();
        }
    }
}
