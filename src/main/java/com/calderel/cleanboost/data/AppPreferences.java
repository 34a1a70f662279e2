/*
 * Stores the app's settings and package lists in Android SharedPreferences. Five list stores
 * (white list, APK white list, black list, key-process list and ignored packages) save each
 * package name as both key and value, so a membership test is a contains() lookup. A separate
 * config store holds flags, counters and timestamps. Each store is opened from the first Context
 * passed in and cached in a static field for the rest of the process. Every write uses commit(),
 * which writes to disk before the method returns.
 */
package com.calderel.cleanboost.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class AppPreferences {
    /**
     * Opened lazily and kept for the life of the process. After the first call, the Context
     * argument is no longer used to open that store.
     */
    private static SharedPreferences whiteListPrefs = null;
    private static SharedPreferences apkWhiteListPrefs = null;
    private static SharedPreferences blackListPrefs = null;
    private static SharedPreferences keyProcListPrefs = null;
    private static SharedPreferences configPrefs = null;
    private static SharedPreferences ignoredPackagePrefs = null;

    /**
     * Public so other code can use the same key name that getLastDeleteCacheTime and
     * setLastDeleteCacheTime read and write.
     */
    public static final String KEY_LAST_DELETE_CACHE_TIME = "key_last_delete_cache_time";
    
    /**
     * The name is stored as both key and value. Adding it again overwrites the same entry, so the
     * list never holds duplicates, and getWhiteList can return the names from the values.
     */
    public static void addToWhiteList(Context ctx, String pkgName) {
        if (whiteListPrefs == null) {
            whiteListPrefs = ctx.getSharedPreferences("white_list_preference", Context.MODE_PRIVATE);
        }
        
        SharedPreferences.Editor editor = whiteListPrefs.edit();
        editor.putString(pkgName, pkgName);
        editor.commit();
    }
    
    /**
     * A null name returns false without opening the store.
     */
    public static boolean isInWhiteList(Context ctx, String pkgName) {
        
        boolean containsKey = false;
        
        if (pkgName != null) {
            if (whiteListPrefs == null) {
                whiteListPrefs = ctx.getSharedPreferences("white_list_preference", Context.MODE_PRIVATE);
            }
            
            containsKey = whiteListPrefs.contains(pkgName);
        }
        
        return containsKey;
    }
    
    /**
     * Adds one entry to whatever is already stored; it does not replace existing entries.
     */
    public static void addDefaultWhiteList(Context ctx) {
        
        if (whiteListPrefs == null) {
            whiteListPrefs = ctx.getSharedPreferences("white_list_preference", Context.MODE_PRIVATE);
        }
        
        SharedPreferences.Editor editor = whiteListPrefs.edit();
        editor.putString("com.android.providers.drm", "com.android.providers.drm");
        
        editor.commit();
    }
    
    public static boolean isInBlackList(Context ctx, String pkgName) {
        
        boolean containsKey = false;
        
        if (pkgName != null) {
            if (blackListPrefs == null) {
                blackListPrefs = ctx.getSharedPreferences("black_list_preference", Context.MODE_PRIVATE);
            }
            
            containsKey = blackListPrefs.contains(pkgName);
        }
        
        return containsKey;
    }
    
    /**
     * Membership test against the key-process store, which this class only reads.
     */
    public static boolean isKeyProcess(Context ctx, String pkgName) {
        
        boolean containsKey = false;
        
        if (keyProcListPrefs == null) {
            keyProcListPrefs = ctx.getSharedPreferences("key_proc_list_preference", Context.MODE_PRIVATE);
        }
        
        containsKey = keyProcListPrefs.contains(pkgName);
        
        return containsKey;
    }

    /**
     * Removing a name that isn't stored leaves the store as it was.
     */
    public static void removeFromWhiteList(Context ctx, String pkgName) {
        if (whiteListPrefs == null) {
            whiteListPrefs = ctx.getSharedPreferences("white_list_preference", Context.MODE_PRIVATE);
        }
        
        SharedPreferences.Editor editor = whiteListPrefs.edit();
        editor.remove(pkgName);
        editor.commit();
    }
    
    /**
     * The cast to String values holds because every writer in this class stores strings. The list
     * order is whatever order the map from getAll() iterates in, not the order names were added.
     */
    public static ArrayList getWhiteList(Context ctx) {
        
        if (whiteListPrefs == null) {
            whiteListPrefs = ctx.getSharedPreferences("white_list_preference", Context.MODE_PRIVATE);
        }
        
        Map<String, String> map = (Map<String, String>) whiteListPrefs.getAll();
        Collection<String> c = map.values();
        ArrayList al = new ArrayList();
        
        for(String str : c) {
            al.add((String)str);
        }
        
        return al;
    }
    
    public static boolean isFirstRun(Context ctx) {
        
        // Returns true until setFirstRun(false) has been committed.
        return getConfigPrefs(ctx).getBoolean("first_run", true);
    }
    
    public static void setFirstRun(Context ctx, boolean isFirstRun) {

        SharedPreferences.Editor editor = getConfigPrefs(ctx).edit();
        editor.putBoolean("first_run", isFirstRun);
        editor.commit();
    }
    
    /**
     * Every config getter and setter goes through here, so all flags, counters and times share
     * this one preference file.
     */
    private static SharedPreferences getConfigPrefs(Context ctx) {
        
        if (configPrefs == null) {
            configPrefs = ctx.getSharedPreferences("com.calderel.cleanboost.R_preferences", Context.MODE_PRIVATE);
        }
        
        return configPrefs;
    }

    public static int getSoftVersion(Context ctx) {
        // 0 means no version has been stored yet.
        return getConfigPrefs(ctx).getInt("soft_version", 0);
    }
    
    public static void setSoftVersion(Context ctx, int versionCode) {
        SharedPreferences.Editor editor = getConfigPrefs(ctx).edit();
        editor.putInt("soft_version", versionCode);
        editor.commit();
    }
    
    public static void setBoostAll(Context ctx, boolean isBoostAll) {
        getConfigPrefs(ctx).edit().putBoolean("if_boost_all", isBoostAll).commit();
    }
    
    public static boolean isBoostAll(Context ctx) {
        return getConfigPrefs(ctx).getBoolean("if_boost_all", false);
    }

    public static void updateLastBoostTime(Context ctx) {
        // Stores wall-clock milliseconds. getLastBoostTime returns 0 until the first boost is
        // recorded.
        getConfigPrefs(ctx).edit().putLong("last_boost_time", System.currentTimeMillis()).commit();
    }
    
    public static long getLastBoostTime(Context ctx) {
        return getConfigPrefs(ctx).getLong("last_boost_time", 0L);
    }
    
    public static void setLastUsedMemory(Context ctx, int memory) {
        getConfigPrefs(ctx).edit().putInt("last_used_memory", memory).commit();
    }
    
    public static int getLastUsedMemory(Context ctx) {
        return getConfigPrefs(ctx).getInt("last_used_memory", 0);
    }
    
    public static void setCleanMemory(Context ctx, int memory) {
        getConfigPrefs(ctx).edit().putInt("clean_memory", memory).commit();
    }
    
    public static void setShowRootPermissionDialog(Context ctx, boolean show) {
        getConfigPrefs(ctx).edit().putBoolean("show_root_permission_dialog", show).commit();
    }
    
    public static boolean isShowRootPermissionDialog(Context ctx) {
        // Defaults to true, so the dialog is shown until it is turned off.
        return getConfigPrefs(ctx).getBoolean("show_root_permission_dialog", true);
    }
    
    public static void setRootPermission(Context ctx, boolean b) {
        getConfigPrefs(ctx).edit().putBoolean("set_root_permmision", b).commit();
    }

    public static boolean isRootPermission(Context ctx) {
        return getConfigPrefs(ctx).getBoolean("set_root_permmision", false);
    }
    
    public static void addToApkWhiteList(Context ctx, String pkgName) {
        
        // Ignores a null name without opening the store; addToWhiteList has no such check.
        if (pkgName != null) {
            if (apkWhiteListPrefs == null) {
                apkWhiteListPrefs = ctx.getSharedPreferences("apk_white_list_preference", Context.MODE_PRIVATE);
            }
            
            SharedPreferences.Editor editor = apkWhiteListPrefs.edit();
            editor.putString(pkgName, pkgName);
            editor.commit();
        }
    }
    
    public static boolean isInApkWhiteList(Context ctx, String pkgName) {
        
        boolean containsKey = false;
        
        if (pkgName != null) {
            if (apkWhiteListPrefs == null) {
                apkWhiteListPrefs = ctx.getSharedPreferences("apk_white_list_preference", Context.MODE_PRIVATE);
            }
            
            containsKey = apkWhiteListPrefs.contains(pkgName);
        }
        
        return containsKey;
    }
    
    public static void removeFromApkWhiteList(Context ctx, String pkgName) {
        if (apkWhiteListPrefs == null) {
            apkWhiteListPrefs = ctx.getSharedPreferences("apk_white_list_preference", Context.MODE_PRIVATE);
        }
        
        SharedPreferences.Editor editor = apkWhiteListPrefs.edit();
        editor.remove(pkgName);
        editor.commit();
    }
    
    
    public static long getLastScanCostTime(Context ctx) {
        // -1 means no scan duration has been recorded.
        return getConfigPrefs(ctx).getLong("key_lastscan_costtime", -1);
    }
    
    public static void setLastScanCostTime(Context ctx, long value) {
        getConfigPrefs(ctx).edit().putLong("key_lastscan_costtime", value).commit();
    }
    
    public static long getLastDeleteCacheTime(Context ctx) {
        // Defaults to -1 when nothing is stored. In JunkScanner the gap from -1 to the current
        // time is far more than a minute, so a cache that has never been deleted never holds back
        // a scan report.
        return getConfigPrefs(ctx).getLong(KEY_LAST_DELETE_CACHE_TIME, -1);
    }
    
    public static void setLastDeleteCacheTime(Context ctx, long value) {
        getConfigPrefs(ctx).edit().putLong(KEY_LAST_DELETE_CACHE_TIME, value).commit();
    }
    
    //supper booster
    public static void setSuperBooster(Context ctx, boolean value) {
        getConfigPrefs(ctx).edit().putBoolean("supper_booster", value).commit();
    }
    
    public static boolean isSuperBoosterOpen(Context ctx) {
        // Defaults to true and uses the same key that setSuperBoosterOpen writes.
        return getConfigPrefs(ctx).getBoolean("KEY_OPEN_SUPER_BOOSTER", true);
    }
    
    public static void setSuperBoosterOpen(Context ctx, boolean value) {
        getConfigPrefs(ctx).edit().putBoolean("KEY_OPEN_SUPER_BOOSTER", value).commit();
    }

    public static boolean isAutoKill(Context ctx) {
        return getConfigPrefs(ctx).getBoolean("key_auto_kill", false);
    }
    
    public static void setAutoKill(Context ctx, boolean isAutoKill) {
        SharedPreferences.Editor editor = getConfigPrefs(ctx).edit();
        editor.putBoolean("key_auto_kill", isAutoKill);
        editor.commit();
    }

    public static void setAdmobAdLoaded(Context ctx, boolean loaded) {
        getConfigPrefs(ctx).edit().putBoolean("admob_ad_is_load", loaded).commit();
    }

    public static long getFacebookAdTime(Context ctx) {
        // The ad request timestamps here all default to 0 when nothing is stored.
        return getConfigPrefs(ctx).getLong("key_last_get_facebook_ad_time", 0L);
    }
    
    public static void setFacebookAdTime(Context ctx, long value) {
        getConfigPrefs(ctx).edit().putLong("key_last_get_facebook_ad_time", value).commit();
    }

    public static long getAdmobAdTime(Context ctx) {
        return getConfigPrefs(ctx).getLong("key_last_get_admob_ad_time", 0L);
    }
    
    public static void setAdmobAdTime(Context ctx, long value) {
        getConfigPrefs(ctx).edit().putLong("key_last_get_admob_ad_time", value).commit();
    }

    public static long getBoostStartFbTime(Context ctx) {
        return getConfigPrefs(ctx).getLong("key_boost_start_req_fb_time", 0L);
    }
    
    public static void setBoostStartFbTime(Context ctx, long value) {
        getConfigPrefs(ctx).edit().putLong("key_boost_start_req_fb_time", value).commit();
    }

    public static long getBoostStartAdmobTime(Context ctx) {
        return getConfigPrefs(ctx).getLong("key_boost_start_req_admob_time", 0L);
    }

    public static long getJunkStartFbTime(Context ctx) {
        return getConfigPrefs(ctx).getLong("key_junk_start_req_fb_time", 0L);
    }
    
    public static void setJunkStartFbTime(Context ctx, long value) {
        getConfigPrefs(ctx).edit().putLong("key_junk_start_req_fb_time", value).commit();
    }
    
    public static long getJunkStartAdmobTime(Context ctx) {
        return getConfigPrefs(ctx).getLong("key_junk_start_req_admob_time", 0L);
    }

    //Junk Clean Reminder.
    public static boolean isCleanReminder(Context ctx) {
        // Defaults to true when nothing is stored.
        return getConfigPrefs(ctx).getBoolean("key_clean_reminder", true);
    }
    
    public static long getDoCleanTime(Context ctx) {
        // The clean and boost times default to 0 when nothing is stored.
        return getConfigPrefs(ctx).getLong("key_do_clean_time", 0L);
    }
    
    public static void setDoCleanTime(Context ctx, long value) {
        getConfigPrefs(ctx).edit().putLong("key_do_clean_time", value).commit();
    }
    
    public static long getDoBoostTime(Context ctx) {
        return getConfigPrefs(ctx).getLong("key_do_boost_time", 0L);
    }
    
    public static void setDoBoostTime(Context ctx, long value) {
        getConfigPrefs(ctx).edit().putLong("key_do_boost_time", value).commit();
    }
    
/**
 * Rate-us prompt.
 */
    public static boolean isPromptRate(Context ctx) {
        return getConfigPrefs(ctx).getBoolean("key_prompt_rate", true);
    }
    
    public static void setPromptRate(Context ctx, boolean value) {
        getConfigPrefs(ctx).edit().putBoolean("key_prompt_rate", value).commit();
    }
    
    public static int getPromptRateChanceCount(Context ctx) {
        // Defaults to 0 until a count is stored.
        return getConfigPrefs(ctx).getInt("key_prompt_rate_chance_count", 0);
    }
    
    public static void setPromptRateChanceCount(Context ctx, int value) {
        getConfigPrefs(ctx).edit().putInt("key_prompt_rate_chance_count", value).commit();
    }

    /**
     * Packages closed by a kill, kept in a store of their own with the same key-equals-value
     * layout as the white list.
     */
    public static void addIgnoredPackage(Context ctx, String pkgName) {
        // Uses the same lazy open-and-cache pattern as the other list stores.
        if (ignoredPackagePrefs == null) {
            ignoredPackagePrefs = ctx.getSharedPreferences("ignored_package_preference", Context.MODE_PRIVATE);
        }
        ignoredPackagePrefs.edit().putString(pkgName, pkgName).commit();
    }

    public static boolean isIgnoredPackage(Context ctx, String pkgName) {
        // Returns before touching the store, so a null name never reaches contains().
        if (pkgName == null) {
            return false;
        }
        if (ignoredPackagePrefs == null) {
            ignoredPackagePrefs = ctx.getSharedPreferences("ignored_package_preference", Context.MODE_PRIVATE);
        }
        return ignoredPackagePrefs.contains(pkgName);
    }
}
