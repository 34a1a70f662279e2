/*
 * Builds a JSON description of the device model, brand, OS version and the default locale's
 * language and country. The values are read on every call, so a locale change shows in the next
 * request.
 */
package com.ixtetec.xp.model;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/** The phone, as the server asks for it. */
public final class MobileInfo {
    public static JSONObject toJson(Context context) throws JSONException {
        return new JSONObject().put("model", Build.MODEL).put("brand", Build.BRAND)
                .put("osVersion", Build.VERSION.RELEASE).put("osSdkInt", Build.VERSION.SDK_INT)
                .put("language", Locale.getDefault().getLanguage()).put("country", Locale.getDefault().getCountry());
    }
}
