/*
 * Reads the running app's id, version name and version code once at construction and exposes them
 * as JSON. A failed read is logged and falls back to an empty string or 0, so a missing package
 * does not stop construction.
 */
package com.calretra.baike.report.info;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calretra.baike.common.BaiKeLogger;
import com.calretra.baike.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class IntegratorInfo {
	private String appId;
	private String versionName;
	private int versionCode;

	public IntegratorInfo(Context context) {
		appId = readAppId(context);
		versionName = readVersionName(context);
		versionCode = readVersionCode(context);
	}

	private static String readAppId(Context context) {
		String appId = "";

		try {
			// Any exception is caught here, unlike the two version reads, which catch only
			// NameNotFoundException.
			appId = AppUtils.getAppId(context);
		} catch (Exception exception) {
			BaiKeLogger.logWarnWithCause("http_request", exception);
		}

		return appId;
	}

	private static int readVersionCode(Context context) {
		int versionCode = 0;

		try {
			versionCode = AppUtils.getVersionCode(context.getPackageManager(), context.getPackageName());
		} catch (PackageManager.NameNotFoundException exception) {
			BaiKeLogger.logWarnWithCause("http_request", exception);
		}

		return versionCode;
	}

	private static String readVersionName(Context context) {
		String versionName = "";

		try {
			// Read straight from the PackageInfo fetched with no flags.
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException exception) {
			BaiKeLogger.logWarnWithCause("http_request", exception);
		}

		return versionName;
	}

	public final JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("appId", appId);
		// Sent as a number, not a string.
		json.put("versionCode", versionCode);
		json.put("versionName", versionName);
		return json;
	}

}
