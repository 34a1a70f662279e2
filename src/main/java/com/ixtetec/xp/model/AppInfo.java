/*
 * Lists installed packages as JSON objects with packageName and versionCode, for use in a request.
 */
package com.ixtetec.xp.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The user apps installed on the phone, so the server leaves them out. */
public final class AppInfo {
    public static JSONArray getRequestAppsJsonObject(Context context) throws JSONException {
        JSONArray apps = new JSONArray();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            // This keeps packages whose flags lack FLAG_SYSTEM, plus any with no applicationInfo.
            // Updated system apps still carry FLAG_SYSTEM, so they are left out.
            if (info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.put(new JSONObject().put("packageName", info.packageName).put("versionCode", info.versionCode));
            }
        }
        return apps;
    }
}
