/*
 * Thin wrappers over android.util.Log. Every message goes through String.valueOf, so a null
 * message logs as "null" instead of throwing. Several names share a level: log, d and debug write
 * at debug, i and info at info, error at error, and trace at verbose.
 */
package com.calderel.cleanboost.util;

import android.util.Log;

/**
 * Writes the app's log lines to logcat under the given tag, at the level each method names.
 */
public class LogUtil {
    /**
     * Used only by the one-argument log.
     */
    private static final String TAG = "CleanBoost";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void trace(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
