/*
 * Decides which running apps a cleanup must leave alone, and adds two small helpers. isFiltered
 * builds on isProtected, then adds this app's own package and the package that resolves the home
 * intent, so a caller that kills everything not filtered never stops the launcher or itself. Each
 * check asks the static map, CommonHelper or the package manager afresh on every call; nothing is
 * cached here.
 */
package com.calderel.cleanboost.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.calderel.cleanboost.common.CommonHelper;
import com.calderel.cleanboost.data.AppPreferences;

/**
 * Rules that keep apps out of a kill.
 */
public class AppFilter {

    /** Protected: a core process of the phone, or a package on the black list. */
    public static boolean isProtected(Context context, RunningAppInfo info) {
        // The static map is checked first, so a listed package counts as protected without asking
        // CommonHelper.
        return RunningAppInfo.sProtectedPackages.containsKey(info.packageName)
                || CommonHelper.isProtected(context, info.packageName);
    }

    /** Filtered: protected, this app itself, or the default home app. */
    public static boolean isFiltered(Context context, RunningAppInfo info) {
        // getDefaultApp may return null; as the argument to equals, that simply gives false.
        return isProtected(context, info) || currentPackageName(context).equals(info.packageName)
                || info.packageName.equals(getDefaultApp(context));
    }

    /** killBackgroundProcesses came with Android 2.2; before it there was restartPackage. */
    public static boolean canKillBackgroundProcesses() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /** The package of the default home app, or null when there is none. */
    public static String getDefaultApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
    }

    public static String currentPackageName(Context context) {
        return context.getPackageName();
    }

    /** Rounds half up to the given number of decimal places. */
    public static double roundTo(double value, int places) {
        // BigDecimal(double) takes the exact binary value, so a half that binary cannot hold
        // exactly may round down: 2.675 is stored just below itself and gives 2.67 at two places,
        // while 1.5 gives 2.0 at zero places.
        return new java.math.BigDecimal(value).setScale(places, java.math.RoundingMode.HALF_UP).doubleValue();
    }
}
