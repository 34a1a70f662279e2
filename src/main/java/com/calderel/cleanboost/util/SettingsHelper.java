/*
 * Reports the setting as on exactly when CommonHelper finds a home-screen shortcut under the
 * stored name.
 */
package com.calderel.cleanboost.util;

import android.content.Context;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.common.CommonHelper;

/**
 * The one-key optimization setting, which is on while its home-screen shortcut exists.
 */
public class SettingsHelper {
    public static boolean isEnabled(Context context) {
        return CommonHelper.hasShortcut(context, getShortcutName(context));
    }

    /** The shortcut's name: the stored one, else the one-key label. */
    public static String getShortcutName(Context context) {
        // Falls back to the localized one_key text when no name is stored.
        return NQSPFManager.getInstance(context).netQinPrefs.getString(
                NQSPFManager.EnumNetQin.optimize_shortcut_name, context.getString(R.string.one_key));
    }
}
