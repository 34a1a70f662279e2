/*
 * Broadcast receiver that hands every received Intent to the listener given at construction; when
 * that listener is null, broadcasts are ignored.
 */
package com.calderel.cleanboost.util.broadcastmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CBroadcastMonitor
    extends BroadcastReceiver {
    private BroadcastListener listener;

    public CBroadcastMonitor(BroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onBroadcast(intent);
        }
    }
}
