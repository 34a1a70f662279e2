/*
 * Wraps one SharedPreferences file behind a process-wide singleton, with typed getters and setters
 * and a named setter for the last event upload time.
 */
package com.ixtetec.xp.common;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's settings and timestamps, in its own preferences file. */
public final class AppPreferences {
    private static AppPreferences instance;
    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        // Uses the application context, so the singleton holds no Activity; the first caller's
        // context is the only one ever used.
        prefs = context.getApplicationContext().getSharedPreferences("xp_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void put(String key, long value) {
        putLong(key, value);
    }

    public void putLong(String key, long value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void setLastEventUploadTime(long time) {
        putLong("last_event_upload_time", time);
    }
}
