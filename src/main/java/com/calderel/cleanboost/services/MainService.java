package com.calderel.cleanboost.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.calderel.cleanboost.util.LogUtil;

/**
 * The app's background service. It takes commands through an int extra, 0 when the app is
 * opened and 2 when the screen comes on, and listens for the screen going on and off while it
 * runs.
 */
public class MainService extends Service {
    public static String commandExtraKey = "command";

    private ScreenStateReceiver screenReceiver;

    public static void sendCommand(Context context, int command) {
        Intent intent = new Intent(context, MainService.class);
        intent.putExtra(commandExtraKey, command);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        screenReceiver = new ScreenStateReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int command = intent == null ? -1 : intent.getIntExtra(commandExtraKey, -1);
        LogUtil.log("MainService", "command " + command);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
