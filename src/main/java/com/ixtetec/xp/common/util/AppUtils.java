/*
 * Static helpers: endpoints built from one base address, the app's ids read from manifest
 * meta-data, and package manager and connectivity queries. It also converts dp to pixels and keeps
 * download state in AppPreferences as JSON. getDownloadItem and saveDownloadItem are a pair that
 * share the "download:" plus URL key and the same field names, so a saved item reads back whole.
 */
package com.ixtetec.xp.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.ixtetec.xp.common.AppPreferences;
import com.ixtetec.xp.model.SdkDownloadItem;

import org.json.JSONObject;

import java.io.File;

/** Server addresses, the app's ids from its manifest, and checks on installed apps. */
public final class AppUtils {
    /**
     * Every endpoint getter appends a path to this base, so changing it moves all requests at
     * once.
     */
    private static final String SERVER = "https://xp.service.example/xp/";

    public static String getCampaignUrl() {
        return SERVER + "campaigns";
    }

    public static String getDefaultCampaignUrl() {
        return SERVER + "rewards";
    }

    public static String getAlternateCampaignUrl() {
        return SERVER + "promotions";
    }

    public static String getCustomCampaignUrl() {
        return SERVER + "custom";
    }

    public static String getEventUrl() {
        return SERVER + "events";
    }

    /** The manifest's meta-data xp_app_id. */
    public static String getAppId(Context context) {
        return metaData(context, "xp_app_id");
    }

    /** The manifest's meta-data xp_tracking_id; empty turns analytics off. */
    public static String getTrackingId(Context context) {
        return metaData(context, "xp_tracking_id");
    }

    /**
     * Every failure gives the empty string: an unknown package, no meta-data bundle or a missing
     * key. Non-string values are turned into text, e.g. a numeric manifest value 12345 returns
     * "12345".
     */
    private static String metaData(Context context, String key) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return data == null ? "" : String.valueOf(data.get(key) == null ? "" : data.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks only for basic package info; NameNotFoundException is the sign that the
            // package is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** An installed app without a launcher entry. */
    public static boolean isAppHidden(Context context, String packageName) {
        // This is also true for a package that is not installed at all, since it has no launch
        // intent either.
        return context.getPackageManager().getLaunchIntentForPackage(packageName) == null;
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // A missing active network and one that exists but is not connected both count as none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, such as ethernet, reports "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static float dipToPx(Context context, float dip) {
        // For example, 16 dp at density 2.0 gives 32.0 px; no rounding is done.
        return dip * context.getResources().getDisplayMetrics().density;
    }

    /** Makes the folders a file goes in. */
    public static void prepareFile(File file) {
        File parent = file.getParentFile();
        if (parent != null) {
            // The result of mkdirs is ignored, so a failure shows only when the file is opened.
            parent.mkdirs();
        }
    }

    public static SdkDownloadItem getDownloadItem(Context context, String key) {
        // Items are keyed by URL, so the key passed here must be the URL that saveDownloadItem
        // stored the item under.
        String saved = AppPreferences.getInstance(context).getString("download:" + key, "");
        if (saved.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(saved);
            SdkDownloadItem item = new SdkDownloadItem(json.getString("fileName"), json.getString("url"),
                    json.getString("path"), json.getLong("position"), json.getLong("fileSize"),
                    json.getLong("lastModified"));
            item.downloadComplete = json.getBoolean("downloadComplete");
            return item;
        } catch (Exception e) {
            // Malformed JSON or a missing field counts as no saved item, the same as an empty
            // entry.
            return null;
        }
    }

    public static void saveDownloadItem(Context context, SdkDownloadItem item) {
        try {
            JSONObject json = new JSONObject().put("fileName", item.fileName).put("url", item.url)
                    .put("path", item.path).put("position", item.position).put("fileSize", item.fileSize)
                    .put("lastModified", item.getLastModified()).put("downloadComplete", item.downloadComplete);
            // Saving again for the same URL overwrites the earlier state.
            AppPreferences.getInstance(context).putString("download:" + item.url, json.toString());
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
