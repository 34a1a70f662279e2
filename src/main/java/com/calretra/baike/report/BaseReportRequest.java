/*
 * Builds the common body of a report: a protocol label, host app details, SDK version and device
 * details. It then lets the subclass add its own section through fillPayload. Each call builds a
 * fresh JSONObject from the current device state and logs it.
 */
package com.calretra.baike.report;

import android.content.Context;

import com.calretra.baike.common.BaiKeLogger;
import com.calretra.baike.report.info.IntegratorInfo;
import com.calretra.baike.report.info.MobileInfo;
import com.calretra.baike.report.info.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseReportRequest {
	protected abstract void fillPayload(Context context, JSONObject payloadContainer) throws JSONException;

	protected final JSONObject buildRequestJson(Context context) {
		try {
			JSONObject requestJson = new JSONObject();
			requestJson.put("protocol", "1.0");
			JSONObject integratorJson = new IntegratorInfo(context).toJson();
			requestJson.put("integratorInfo", integratorJson);
			SdkInfo sdkInfo = new SdkInfo();
			JSONObject sdkJson = new JSONObject();
			sdkJson.put("version", sdkInfo.version);
			sdkJson.put("buildVersion", sdkInfo.buildVersion);
			requestJson.put("sdkInfo", sdkJson);
			MobileInfo mobileInfo = new MobileInfo(context);
			JSONObject mobileJson = new JSONObject();
			mobileJson.put("androidId", mobileInfo.androidId);
			mobileJson.put("mac", mobileInfo.mac);
			mobileJson.put("imei", mobileInfo.imei);
			mobileJson.put("imsi", mobileInfo.imsi);
			mobileJson.put("model", mobileInfo.model);
			mobileJson.put("osVersion", mobileInfo.osVersion);
			mobileJson.put("osSdkInt", mobileInfo.osSdkInt);
			mobileJson.put("language", mobileInfo.language);
			// The boolean is sent as the text "1" or "0".
			mobileJson.put("hasGP", mobileInfo.hasGooglePlay ? "1" : "0");
			mobileJson.put("country", mobileInfo.country);
			requestJson.put("mobileInfo", mobileJson);
			// Runs last, so a subclass key that matches a common key replaces it.
			fillPayload(context, requestJson);
			BaiKeLogger.logDebugWithTag("http_request", requestJson.toString());
			return requestJson;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * The unchecked cast to T, inferred as RuntimeException, is erased, so a checked exception
	 * passes the compiler without wrapping. The return type lets callers write throw rethrow(...)
	 * to end the block.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		throw (T) throwable;
	}
}
