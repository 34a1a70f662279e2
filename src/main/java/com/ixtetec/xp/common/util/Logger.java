/*
 * Sends SDK messages to the Android log under one tag. Verbose, debug and info messages print only
 * when CommonDefine.PRINT_LOG is true, while warnings print every time.
 */
package com.ixtetec.xp.common.util;

import android.util.Log;

import com.ixtetec.CommonDefine;

/** The SDK's log, written only while CommonDefine.PRINT_LOG is set; errors always are. */
public final class Logger {
    private static final String TAG = "XpSdk";

    public static void verbose(String msg) {
        if (CommonDefine.PRINT_LOG) {
            Log.v(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (CommonDefine.PRINT_LOG) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        if (CommonDefine.PRINT_LOG) {
            Log.i(TAG, msg);
        }
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void warn(Throwable error) {
        // String.valueOf turns a null message into "null", so an exception without a message is
        // still logged with its stack trace.
        Log.w(TAG, String.valueOf(error.getMessage()), error);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(Throwable error) {
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }
}
