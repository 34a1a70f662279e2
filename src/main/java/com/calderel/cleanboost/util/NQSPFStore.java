/*
 * Each getter reads the stored value or the given default; each put writes one key and commits
 * before it returns, so a read right after sees the new value.
 */
package com.calderel.cleanboost.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file, keyed by enum constant names, so a PreferenceActivity whose
 * keys are those names reads and writes the same values.
 */
public class NQSPFStore {
    private final SharedPreferences prefs;

    public NQSPFStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(Enum key, String defValue) {
        return prefs.getString(key.name(), defValue);
    }

    public void putString(Enum key, String value) {
        // commit writes on the calling thread and blocks until done; its success result is
        // dropped.
        prefs.edit().putString(key.name(), value).commit();
    }

    public boolean getBoolean(Enum key, boolean defValue) {
        return prefs.getBoolean(key.name(), defValue);
    }

    public void putBoolean(Enum key, boolean value) {
        prefs.edit().putBoolean(key.name(), value).commit();
    }

    /**
     * Another name for putBoolean.
     */
    public void put(Enum key, boolean value) {
        putBoolean(key, value);
    }
}
