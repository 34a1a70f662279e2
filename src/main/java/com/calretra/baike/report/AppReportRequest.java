/*
 * Adds the given package name and signature, plus that package's version code, under an appInfo
 * section. buildPayload serialises the whole request as gzip-compressed JSON bytes.
 */
package com.calretra.baike.report;

import android.content.Context;

import com.calretra.baike.report.info.AppInfo;
import com.calretra.baike.util.GzipUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppReportRequest extends BaseReportRequest {
	private String packageName;
	private String signature;

	public AppReportRequest(String packageName, String signature) {
		this.packageName = packageName;
		this.signature = signature;
	}

	@Override
	protected final void fillPayload(Context context, JSONObject root) throws JSONException {
		AppInfo appInfo = new AppInfo(context, packageName, signature);
		JSONObject json = new JSONObject();
		json.put("packageName", appInfo.packageName);
		// Sent as a string here, whereas integratorInfo sends its version code as a number.
		json.put("versionCode", String.valueOf(appInfo.versionCode));
		json.put("signature", appInfo.signature);
		root.put("appInfo", json);
	}

	public final byte[] buildPayload(Context context) {
		// getBytes uses the platform default charset.
		return GzipUtils.compress(buildRequestJson(context).toString().getBytes());
	}
}
