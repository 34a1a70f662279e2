/*
 * Broadcast receiver tied to a MainService. It logs screen-off and screen-on broadcasts, and on
 * screen-on only it sends command 2 through MainService.sendCommand.
 */
package com.calderel.cleanboost.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calderel.cleanboost.util.LogUtil;

class ScreenStateReceiver extends BroadcastReceiver {
    private String action = null;
    final MainService service;

    ScreenStateReceiver(MainService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is kept in a field, so it still holds the last broadcast's action after
        // onReceive returns.
        this.action = intent.getAction();
        // Putting the constant first lets a null action pass safely; a null action then matches
        // neither branch.
        if ("android.intent.action.SCREEN_OFF".equals(this.action)) {
            LogUtil.log("screen off");
            return;
        }

        if ("android.intent.action.SCREEN_ON".equals(this.action)) {
            LogUtil.log("screen on");
            MainService.sendCommand(context, 2);
        }
    }
}
