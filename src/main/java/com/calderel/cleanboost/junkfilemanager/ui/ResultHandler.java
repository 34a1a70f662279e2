/*
 * Runs two ad-wait countdowns by re-posting delayed messages to itself: what 1 for facebookTimeout
 * and what 2 for admobTimeout. A reported error ends a loop with no further call. Otherwise the
 * loop ends, on timeout or early success, with refreshAdLayout or onLoadingDone.
 */
package com.calderel.cleanboost.junkfilemanager.ui;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler
{
    final JunkCleanResult result;

    ResultHandler(JunkCleanResult junkCleanResult)
    {
        result = junkCleanResult;
    }

    // Counts the ad timeouts down in steps of one second
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 1:
            if (!result.handleFacebookError())
            {
                // Checked on every tick; true ends the countdown early.
                boolean flag = result.onEdgeHit();
                result.facebookTimeout = result.facebookTimeout - 1000L;
                if (result.facebookTimeout > 0L && !flag)
                {
                    // The last wait is the remainder: 2500 left becomes 1500 (wait 1000), then 500
                    // (wait 500), then below zero, which refreshes.
                    if (result.facebookTimeout < 1000L)
                    {
                        sendEmptyMessageDelayed(1, result.facebookTimeout);
                        break;
                    }
                    sendEmptyMessageDelayed(1, 1000L);
                    break;
                }
                result.refreshAdLayout();
            }
            break;

        case 2:
            if (!result.handleAdmobError())
            {
                result.admobTimeout = result.admobTimeout - 1000L;
                // A loaded ad ends the countdown early.
                result.adsDisabled = result.isAdmobLoaded();
                if (result.admobTimeout > 0L && !result.adsDisabled)
                {
                    if (result.admobTimeout < 1000L)
                    {
                        sendEmptyMessageDelayed(2, result.admobTimeout);
                        break;
                    }
                    sendEmptyMessageDelayed(2, 1000L);
                    break;
                }
                result.onLoadingDone();
            }
            break;

        default:
            break;
        }
    }
}
