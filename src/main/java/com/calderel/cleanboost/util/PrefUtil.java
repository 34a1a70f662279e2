/*
 * Reads one boolean flag from the shared IM config store, false when unset.
 */
package com.calderel.cleanboost.util;

import android.content.Context;

public class PrefUtil {
    public static boolean getBoolean(Context context, NQSPFManager.EnumIMConfig key) {
        return NQSPFManager.getInstance(context).imConfigPrefs.getBoolean(key, false);
    }
}
