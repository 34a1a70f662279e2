/*
 * Resolves the base server address that the SDK's requests start from. A test address held by
 * DebugUrlHolder wins when BaiKeConfig.useTestUrl is set and that address is non-empty; otherwise
 * BaiKeConfig.env picks one of the fixed per-environment addresses.
 */
package com.calretra.baike.common;

import android.text.TextUtils;

import com.calretra.baike.common.DebugUrlHolder;

/**
 * 
 * describe: 请求API地址
 *
 */
public final class ApiUrls {

    public static String getBaseUrl() {
        String baseUrl;

        // Both checks are needed: with useTestUrl on but an empty test address, control falls
        // through to the environment switch instead of returning an empty base.
        if (BaiKeConfig.useTestUrl && !TextUtils.isEmpty(DebugUrlHolder.getInstance().getConfig().testUrl)) {
            BaiKeLogger.logDebugWithTag("sdk", "use test url: " + DebugUrlHolder.getInstance().getConfig().testUrl);
            baseUrl = DebugUrlHolder.getInstance().getConfig().testUrl;
        } else {
            switch (BaiKeConfig.env) {
                case DEVELOP:
                    baseUrl = "http://203.0.113.81:8080/BOSS_SUPPORT_BAIKE/baike/app";
                    break;
                case RELEASE:
                    baseUrl = "http://192.168.33.186:8099/BOSS_SUPPORT_BAIKE/baike/app";
                    break;
                case PRODUCT:
                    baseUrl = "https://api.service.example/query/baike/app";
                    break;
                // Any env value other than the three listed gets the same address as PRODUCT.
                default:
                    baseUrl = "https://api.service.example/query/baike/app";
                    break;
            }
        }

        return baseUrl;
    }
}
