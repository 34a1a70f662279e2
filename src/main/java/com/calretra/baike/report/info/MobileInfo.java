/*
 * Takes a snapshot of device details at construction; every string field holds "" instead of null,
 * and the values are not refreshed afterwards.
 */
package com.calretra.baike.report.info;

import android.content.Context;
import android.os.Build;

import com.calretra.baike.util.AppInstallChecker;
import com.calretra.baike.util.DeviceInfo;
import com.calretra.baike.util.NullChecks;

import java.util.Locale;

public final class MobileInfo {
	/**
	 * These three initializers run before the constructor body and read only Build constants, so
	 * they need no Context.
	 */
	public String model = NullChecks.nullToEmpty(Build.MODEL);
	public String osVersion = NullChecks.nullToEmpty(Build.VERSION.RELEASE);
	public String osSdkInt = NullChecks.nullToEmpty(String.valueOf(Build.VERSION.SDK_INT));
	public boolean hasGooglePlay;
	public String language;
	public String country;
	public String androidId;
	public String imei;
	public String imsi;
	public String mac;

	public MobileInfo(Context context) {
		// True when the package com.android.vending is installed, as reported by
		// AppInstallChecker.
		hasGooglePlay = AppInstallChecker.isInstalled(context, "com.android.vending");
		// Uses the default locale at construction time, so a later locale change is not reflected.
		language = NullChecks.nullToEmpty(Locale.getDefault().getLanguage());
		country = NullChecks.nullToEmpty(Locale.getDefault().getCountry());
		androidId = NullChecks.nullToEmpty(DeviceInfo.getAndroidId(context));
		imei = NullChecks.nullToEmpty(DeviceInfo.getDeviceId(context));
		imsi = NullChecks.nullToEmpty(DeviceInfo.getSubscriberId(context));
		mac = NullChecks.nullToEmpty(DeviceInfo.getMacAddress(context));
	}
}
