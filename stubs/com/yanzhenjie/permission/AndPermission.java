// Small working replacement for the runtime-permission library (com.yanzhenjie.permission).
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;

import java.util.List;

public final class AndPermission {
    private AndPermission() {
    }

    /** Starts a request from the activity. */
    public static Options with(Activity activity) {
        return new Options(activity);
    }

    /** Whether one of the denied permissions can no longer be asked for. */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        if (!(context instanceof Activity)) {
            return false;
        }
        for (String permission : deniedPermissions) {
            if (!((Activity) context).shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
