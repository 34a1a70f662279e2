/*
 * Reads app details from the PackageManager: a package's version code, and the SDK app id. The app
 * id comes from preferences through BaiKeConfig; when it is empty there, it is read from the host
 * app's manifest meta-data under "appId" and saved back for later calls.
 */
package com.calretra.baike.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calretra.baike.common.BaiKeConfig;
import com.calretra.baike.common.BaiKeLogger;

/**
 * 
 * describe: app相关工具类
 *
 */
public final class AppUtils {

    /**
     * 获取对应包名的App的版本号
     *
     * @param pm 包管理器对象
     * @param packageName App 的包名
     * @return App的版本号
     * @throws PackageManager.NameNotFoundException
     */
    public static int getVersionCode(PackageManager pm, String packageName) throws PackageManager.NameNotFoundException{
        // An unknown package throws NameNotFoundException instead of returning a default.
        PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);

        return packageInfo.versionCode;
    }

    /**
     * 获取Android AppId
     *
     * @param context 上下文对象
     * @return appId
     */
    public static String getAppId(Context context) {
        String appId = BaiKeConfig.getAppId(context);

        if (TextUtils.isEmpty(appId)) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);

                // If the meta-data bundle is null, the resulting exception is caught below and ""
                // is returned without saving anything.
                appId = info.metaData.getString("appId");
            } catch (Exception exp) {
                BaiKeLogger.logWarnDetailed("appInfo", "get appId exception happens", exp);

                return "";
            }

            // Once saved, later calls are served from preferences and skip the manifest lookup.
            BaiKeConfig.saveAppId(context, appId);
        }

        return appId;
    }
}
