/*
 * Writes SDK log lines to the Android log under one shared TAG, and only while
 * BaiKeConfig.logEnabled is set. Each public method builds an optional "_tag_ " prefix, then the
 * caller location from getCallerLocation, then the text, and passes the message to Log.v, Log.d or
 * Log.w. It returns that call's result, or -1 when logging is off. getCallerLocation walks the
 * current stack to find the first frame outside this class and outside the ignored class names.
 */
package com.calretra.baike.common;

import android.util.Log;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * describe: 日志打印类
 *
 */
public final class BaiKeLogger {

    /**
     * One Android log tag for all output; the tag argument of the *WithTag methods only goes into
     * the message text.
     */
    public static String TAG = "BaiKeSdk";

    public static boolean includeCallerLocation = true;

    public static boolean useFullClassName  = false;

    public static String logFilePath = null;

    private static FileOutputStream logFileStream = null;

    private BaiKeLogger() {
    }

    /**
     * Full class names, matched by exact string, whose frames getCallerLocation skips just like
     * this class's own.
     */
    private static final List ignoredClassNames = new ArrayList();

    public static int logVerboseWithTag(String tag, String msg) {
        if (!BaiKeConfig.logEnabled) {
            // -1 tells the caller nothing was logged.
            return -1;
        }

        // Example: tag "sdk" and msg "hi", logged from AppUtils.getAppId, give "_sdk_
        // AppUtils.getAppId(AppUtils.java:551) hi".
        String message = "_" + tag + "_ ";
        message += getCallerLocation() + " " + msg;

        return Log.v(TAG, message);
    }

    public static int logDebugWithTag(String tag, String msg) {
        if (!BaiKeConfig.logEnabled) {
            return -1;
        }

        String message = "_" + tag + "_ ";
        message += getCallerLocation() + " " + msg;

        return Log.d(TAG, message);
    }

    public static int logDebug(String msg) {
        if (!BaiKeConfig.logEnabled) {
            return -1;
        }

        String message = getCallerLocation() + " " + msg;

        return Log.d(TAG, message);
    }

    public static int logWarnWithTag(String tag, String msg) {
        if (!BaiKeConfig.logEnabled) {
            return -1;
        }

        String message = "_" + tag + "_ ";
        message += getCallerLocation() + " " + msg;

        return Log.w(TAG, message);
    }

    public static int logWarn(String msg) {
        if (!BaiKeConfig.logEnabled) {
            return -1;
        }

        String message = getCallerLocation() + " " + msg;

        return Log.w(TAG, message);
    }

    public static int logWarnDetailed(String tag, String msg, Throwable thr) {
        if (!BaiKeConfig.logEnabled) {
            return -1;
        }

        String message = "_" + tag + "_ ";
        message += getCallerLocation() + " " + msg;

        return Log.w(TAG, message, thr);
    }

    public static int logWarnWithCause(String msg, Throwable thr) {
        if (!BaiKeConfig.logEnabled) {
            return -1;
        }

        String message = getCallerLocation() + " " + msg;

        return Log.w(TAG, message, thr);
    }


    public static int logThrowable(Throwable thr) {
        if (!BaiKeConfig.logEnabled) {
            return -1;
        }

        // The message is only the caller location, so with includeCallerLocation off this logs an
        // empty message plus the stack trace.
        String message = getCallerLocation();

        return Log.w(TAG, message, thr);
    }

    private static String getCallerLocation() {
        if (includeCallerLocation) {

            // Starting at index 3 passes the top frames that come from taking the stack trace
            // itself; any further frames of this class, such as the public log method, are skipped
            // by name below, so the first frame kept is the caller's.
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

            int pos = -1;

            for (int i = 3; i < stackTrace.length; i += 1) {
                String className = stackTrace[i].getClassName();

                if (className.equals(BaiKeLogger.class.getName())) {
                    continue;   // skip BaiKeLogger related stack frames
                }

                boolean shouldSkip = false;

                for (Iterator it = ignoredClassNames.iterator(); it.hasNext();) {
                    if (className.equals(it.next())) {
                        shouldSkip = true;
                        break;
                    }
                }

                if (shouldSkip) {
                    continue;   // skip ignored log utils
                }

                pos = i;

                break;
            }

            String result;

            if (useFullClassName) {
                result = stackTrace[pos].getClassName();
            } else {
                String className = stackTrace[pos].getClassName();
                // With useFullClassName off, "com.calretra.baike.util.AppUtils" becomes "AppUtils". A
                // name without dots is kept whole, since lastIndexOf gives -1.
                int dotPos = className.lastIndexOf(".");

                result = stackTrace[pos].getClassName().substring(dotPos + 1);
            }

            // Appends method, file and line, e.g. ".getAppId(AppUtils.java:551)".
            result += ".";
            result += stackTrace[pos].getMethodName() + "("
                    + stackTrace[pos].getFileName() + ":"
                    + stackTrace[pos].getLineNumber() + ")";

            return result;
        } else {
            // With an empty location, callers still add their separating space, so a tagged
            // message reads "_tag_  msg" with two spaces.
            return "";
        }
    }
}
