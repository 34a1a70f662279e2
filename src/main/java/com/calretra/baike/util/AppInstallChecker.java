/*
 * Reports whether a package is installed by asking the PackageManager for its info; any exception,
 * including the not-found one, counts as not installed.
 */
package com.calretra.baike.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 
 * describe: App安装的检查
 *
 */
public final class AppInstallChecker {

    public static boolean isInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception ex) {
            // No need to print exp
        }

        return packageInfo != null;
    }
}
