/*
 * Holds static text state and a Handler on the main looper; stop() clears the running flag,
 * empties currentText and removes pending callbacks of the stored runnable.
 */
package com.calderel.cleanboost.taskmanager;

import android.os.Handler;
import android.os.Looper;

public class DelayedAction {
    private static String currentText = "";
    private static String lastText = "";
    public static String sharedText = "";
    /** The app that the accessibility service last closed. */
    public static String tag = "";
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private Runnable runnable;

    private void resetText() {
        currentText = "";
    }

    public void stop() {
        this.running = false;
        resetText();
        this.handler.removeCallbacks(this.runnable);
    }
}
