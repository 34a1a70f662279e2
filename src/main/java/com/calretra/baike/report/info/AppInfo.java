/*
 * Gathers a package's name, signing hash and version code in the constructor, filling gaps from
 * the installed package so callers get a complete value in public, mutable fields.
 */
package com.calretra.baike.report.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calretra.baike.common.BaiKeLogger;
import com.calretra.baike.util.AppUtils;
import com.calretra.baike.util.SignatureUtils;

/**
 * Identity of the reported package: its name, signing hash and version code.
 */
public final class AppInfo {
	public String packageName;
	public String signature;
	public int versionCode;

	public AppInfo(Context context, String packageName) {
		// Passing null makes the other constructor look the signature hash up.
		this(context, packageName, null);
	}

	public AppInfo(Context context, String packageName, String signature) {
		this.packageName = packageName;
		// A supplied non-empty signature is kept as is; null or empty triggers a lookup through
		// SignatureUtils.
		this.signature = TextUtils.isEmpty(signature) ? SignatureUtils.getSignatureHash(context, packageName) : signature;
		versionCode = readVersionCode(context, packageName);
	}

	/**
	 * Returns 0 and logs a warning when the package is not installed, so a report is still built.
	 */
	private static int readVersionCode(Context context, String packageName) {
		int versionCode = 0;

		try {
			versionCode = AppUtils.getVersionCode(context.getPackageManager(), packageName);
		} catch (PackageManager.NameNotFoundException exception) {
			BaiKeLogger.logWarnWithTag("http_request", "packageName not found: " + packageName);
		}

		return versionCode;
	}
}
