/*
 * Callback that receives each broadcast Intent a receiver forwards to it.
 */
package com.calderel.cleanboost.util.broadcastmonitor;

import android.content.Intent;

public abstract interface BroadcastListener {
    public abstract void onBroadcast(Intent intent);
}
