/*
 * Holds SDK-wide settings as mutable static fields, which the logger and URL builder read, and
 * stores the app id in a private preferences file. getAppId and saveAppId both go through
 * getPrefs, which opens that file once and caches it for every later call.
 */
package com.calretra.baike.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.calretra.baike.EnvType;

/**
 * 
 * describe: sdk前期环境配置
 *
 */
public final class BaiKeConfig {

    public static boolean logEnabled = false;

    public static EnvType env = EnvType.PRODUCT;

    public static boolean useTestUrl = false;

    private static SharedPreferences prefs;
    /**
     * Used only as the preferences key under which the app id is stored.
     */
    private static final String APP_ID = "00010";

    public static String getAppId(Context context) {
        SharedPreferences prefs = getPrefs(context);

        return prefs.getString(APP_ID, "");
    }

    public static void saveAppId(Context context, String appId) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(APP_ID, appId);

        // commit writes synchronously and is used only below Gingerbread; apply writes in the
        // background without blocking the caller.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * Synchronized so two threads calling first at once don't both open the file; the context from
     * the first call is the one whose preferences stay cached.
     */
    private synchronized static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("baike.pref", Context.MODE_PRIVATE);
        }

        return prefs;
    }
}
