/*
 * Runs when the boost result screen's rocket phase ends. If a rocket animation is present, it
 * stops it, dims the progress view, schedules FadeInRunnable and records the boost time. For call
 * type 0 it then either refreshes the ad area or shows the finish panel. Other call types go
 * straight to the finish panel, which reveals the cleaned size and grows the circle view.
 */
package com.calderel.cleanboost.taskmanager;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.util.LogUtil;
import com.calderel.cleanboost.common.CommonHelper;
import com.nineoldandroids.animation.ObjectAnimator;

class ResultFinishRunnable implements Runnable {
    final CleanTaskResult resultActivity;

    ResultFinishRunnable(CleanTaskResult result) {
        resultActivity = result;
    }

    @Override
    public void run() {
        if (resultActivity.rocketAnimation != null) {
            resultActivity.rocketAnimation.stop();
            resultActivity.rocketView.setVisibility(View.GONE);
            // Fades to 10% opacity and holds that state after ending.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.1f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            resultActivity.roundProgressView.setAnimation(alphaAnimation);
            if (resultActivity.handler != null) {
                // The 400 ms delay starts the fade-in before this 500 ms fade ends, so the two
                // overlap.
                resultActivity.handler.postDelayed(new FadeInRunnable(this), 400);
            }
            AppPreferences.updateLastBoostTime(resultActivity.getApplicationContext());
        }

        if (resultActivity.callType == 0) {
            // The ad path is taken unless no ad has loaded, ad mode is off and ads are disabled
            // all at once.
            if (resultActivity.facebookLoaded || resultActivity.admobMode || !resultActivity.adsDisabled) {
                resultActivity.refreshFacebook();
            } else {
                showFinish();
            }
        } else {
            showFinish();
        }
    }

    private void showFinish() {
        LogUtil.log("htz", "enter setFinish");
        resultActivity.cleanMemorySizeText.setVisibility(View.VISIBLE);
        // The size is truncated, e.g. 12.8 shows as 12MB.
        resultActivity.cleanMemorySizeText.setText((int) resultActivity.cleanMemorySize + "MB");
        resultActivity.speedMemory.setVisibility(View.VISIBLE);
        resultActivity.finishText.setTextColor(resultActivity.getResources().getColor(R.color.color_app_base));
        resultActivity.finishButton.setBackgroundResource(R.drawable.btn_result_normal);
        resultActivity.finishView.setBackgroundColor(resultActivity.getResources().getColor(R.color.color_app_base));
        resultActivity.finishButton.setVisibility(View.VISIBLE);
        // Animates an int property named xyz from 0 to 50 dp, converted to pixels, over 300 ms;
        // both listeners are handed this runnable.
        ObjectAnimator panelAnim = ObjectAnimator.ofInt(resultActivity.circleView, "xyz", 0, CommonHelper.dpToPx(resultActivity.getApplicationContext(), 50f));
        panelAnim.addUpdateListener(new ExpandUpdateListener(this));
        panelAnim.addListener(new PanelAnimEndListener(this));
        panelAnim.setDuration(300);
        panelAnim.start();
    }

}
