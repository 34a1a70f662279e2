/*
 * Static device checks for the screens. Network state, SDK level and memory come from the system
 * helper classes, package checks from the PackageManager, and the recent-boost check compares the
 * clock with the stored last boost time. The only shared state is totalMemory, captured once when
 * the class loads; getUsedMemory subtracts the live available figure from it on each call.
 */
package com.calderel.cleanboost.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.calderel.cleanboost.common.CommonHelper;
import com.calderel.cleanboost.data.AppPreferences;
import com.netqin.system.MemoryInfo;
import com.netqin.system.NetworkHelper;
import com.netqin.system.SystemInfo;

/**
 * Device checks and figures shared by the screens: network, packages, memory and resources.
 */
public class NetworkUtils {
    /**
     * Total memory in bytes, read once when the class loads, so percentages of it never divide
     * by zero.
     */
    public static long totalMemory = MemoryInfo.getTotalMemory();

    /** A boost within this time counts as recent. */
    private static final long RECENT_CLEAN_MS = 2 * 60 * 1000;

    public static boolean isNetworkAvailable(Context context) {
        return NetworkHelper.isNetworkAvailable(context);
    }

    public static int getSdkVersion() {
        return SystemInfo.getSdkInt();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra data; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSystemApp(ApplicationInfo info) {
        // A set FLAG_SYSTEM bit marks an app installed on the system image.
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Home, input method and wallpaper packages go on the default ignore list.
     */
    public static boolean isWhitelistCandidate(Context context, String packageName) {
        // The home and wallpaper package sets are read anew on each call and handed to
        // CommonHelper, which decides.
        return CommonHelper.isCandidate(context, packageName, CommonHelper.getHomePackages(context),
                CommonHelper.getWallpaperPackages(context));
    }

    /**
     * The ignore list has no switch: it is always in force, so apps closed in this session stay
     * hidden from the lists.
     */
    public static boolean isIgnoreListEnabled(Context context) {
        return true;
    }

    /** The guide hints show until the first run is over. */
    public static boolean shouldShowGuide(Context context) {
        return AppPreferences.isFirstRun(context);
    }

    public static boolean isRecentlyCleaned(Context context) {
        // RECENT_CLEAN_MS is 120000 ms: a boost stored 90 s ago gives 90000 < 120000, so true; one
        // 150 s ago gives false.
        return System.currentTimeMillis() - AppPreferences.getLastBoostTime(context) < RECENT_CLEAN_MS;
    }

    /** Used memory in MB. */
    public static long getUsedMemory(Context context) {
        // Both values are in bytes, so dividing twice by 1024 gives whole MB with the remainder
        // dropped: 3221225472 total minus 1073741824 available is 2147483648 bytes, or 2048.
        return (totalMemory - getAvailableMemory(context)) / 1024 / 1024;
    }

    /** Available memory in bytes. */
    public static long getAvailableMemory(Context context) {
        return MemoryInfo.getAvailableMemory(context);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such dimen exists, so 0 height is returned instead of a
        // failed resource lookup.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(int resId, Context context) {
        // Resources.getDrawable(int) without a theme is deprecated from API 22; the annotation
        // silences that warning.
        return context.getResources().getDrawable(resId);
    }
}
