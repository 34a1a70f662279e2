/*
 * Polls ad loading for the result screen about once a second. Message 1 follows one ad and message
 * 2 another. On each pass the screen's error handler may stop polling; otherwise 1000 ms is
 * deducted from that ad's timeout. The message is reposted while time remains and nothing has
 * loaded; otherwise the screen shows the ad layout or runs its waiting step.
 */
package com.calderel.cleanboost.taskmanager;

import android.os.Handler;
import android.os.Message;

class ResultTimerHandler extends Handler {
    final CleanTaskResult resultActivity;

    ResultTimerHandler(CleanTaskResult result) {
        resultActivity = result;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (resultActivity.handleFacebookError()) {
                    return;
                }
                boolean facebookLoaded = resultActivity.showFacebookAd();
                resultActivity.facebookTimeOut -= 1000;
                if (resultActivity.facebookTimeOut > 0 && !facebookLoaded) {
                    // The last wait is cut to what remains, e.g. 600 ms left posts a 600 ms delay
                    // instead of 1000.
                    if (resultActivity.facebookTimeOut < 1000) {
                        sendEmptyMessageDelayed(1, resultActivity.facebookTimeOut);
                    } else {
                        sendEmptyMessageDelayed(1, 1000);
                    }
                } else {
                    resultActivity.showFacebookLayout();
                }
                break;
            case 2:
                if (resultActivity.handleAdmobError()) {
                    return;
                }
                resultActivity.admobTimeOut -= 1000;
                // The load result is stored on the screen as adLoadDone before the timeout check.
                resultActivity.adLoadDone = resultActivity.isAdmobLoaded();
                if (resultActivity.admobTimeOut > 0 && !resultActivity.adLoadDone) {
                    if (resultActivity.admobTimeOut < 1000) {
                        sendEmptyMessageDelayed(2, resultActivity.admobTimeOut);
                    } else {
                        sendEmptyMessageDelayed(2, 1000);
                    }
                } else {
                    resultActivity.onAdsWaiting();
                }
                break;
        }
    }
}
