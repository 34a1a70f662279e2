/*
 * A process-wide singleton that reports the id the server identifies this install by, plus a small
 * JSON description of the SDK. It keeps only the application context, so holding it statically
 * does not retain an activity.
 */
package com.ixtetec.xp.common.info;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ixtetec.xp.common.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/** The device id the server knows this install by, and the SDK's version. */
public final class DeviceInfo {
    private static DeviceInfo instance;
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    /** ANDROID_ID, else an id made once and kept. */
    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The stored id is consulted only when ANDROID_ID is null or empty.
        if (TextUtils.isEmpty(id)) {
            id = AppPreferences.getInstance(context).getString("device_id", "");
            if (TextUtils.isEmpty(id)) {
                // A random UUID is made only when neither id exists, and it is saved under
                // device_id so every later call returns the same value.
                id = UUID.randomUUID().toString();
                AppPreferences.getInstance(context).putString("device_id", id);
            }
        }
        return id;
    }

    public JSONObject getSdkInfo() throws JSONException {
        return new JSONObject().put("version", "3.2.16").put("platform", "android");
    }
}
