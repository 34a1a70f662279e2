/*
 * Reads device identifiers through Android system services: the Wi-Fi MAC address, the telephony
 * device and subscriber ids, and the Android id. Each getter catches every exception, so a missing
 * permission or service yields "" instead of a crash. getMacAddress and getDeviceId log the
 * exception; the others don't.
 */
package com.calretra.baike.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 
 * describe: 设备信息工具类
 *
 */
public final class DeviceInfo {

    public static String getMacAddress(Context context) {
        String mac = "";

        try {
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            WifiInfo wifiInf = wifiMan.getConnectionInfo();

            mac = wifiInf.getMacAddress();
            // Colons are stripped, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; a null MAC makes
            // replace throw, and the catch returns "".
            mac = mac.replace(":", "");
        } catch (Exception exp) {
            Log.w("info", exp);
            mac = "";
        }

        return mac;
    }

    public static String getDeviceId(Context context) {
        String deviceId = "";

        try {
            TelephonyManager phoneMan =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Whatever the call returns is passed on unchanged, with no null check.
            deviceId = phoneMan.getDeviceId();
        } catch (Exception exp) {
            Log.w("info", exp);
        }

        return deviceId;
    }

    /**
     * Same pattern as getDeviceId, but failures are not logged.
     */
    public static String getSubscriberId(Context context) {
        String subscriberId = "";

        try {
            TelephonyManager phoneMan =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            subscriberId = phoneMan.getSubscriberId();
        } catch (Exception exp) {
            // No need to print exception stack trace
        }

        return subscriberId;
    }

    public static String getAndroidId(Context context) {
        String result = "";

        try {
            // Failures keep the "" default.
            result = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception exp) {
            // no need to print exp
        }

        return result;
    }
}
