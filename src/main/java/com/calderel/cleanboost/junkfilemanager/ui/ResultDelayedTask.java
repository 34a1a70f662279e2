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
        owner.result.resultView.setVisibility(0);
        owner.result.checkIcon.setAnimation(owner.animation);
        // Without the circle animation the result is shown at once and resultReady is set here.
        // Otherwise the texts stay hidden and startCircleAnimation takes over.
        if (!owner.result.hideJunkLayout)
        {
            owner.result.resultReady = true;
            owner.result.cleanJunkSize.setVisibility(0);
            owner.result.cleanFinishText.setVisibility(0);
            owner.result.cleanJunkSize.setText(owner.result.junkSizeText);
            owner.result.cleanFinishText.setText(R.string.junk_finsh);
            owner.result.cleanJunkSize.setAnimation(owner.animation);
            owner.result.finishButton.setVisibility(0);
            owner.result.showFinishButton();
        } else
        {
            owner.result.finishButton.setVisibility(8);
            owner.result.cleanJunkSize.setVisibility(8);
            // INVISIBLE keeps the text's space in the layout, unlike GONE above.
            owner.result.cleanFinishText.setVisibility(4);
            owner.result.startCircleAnimation();
        }
    }
}
