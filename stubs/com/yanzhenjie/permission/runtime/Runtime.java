// Small working replacement for the runtime-permission library (com.yanzhenjie.permission).
package com.yanzhenjie.permission.runtime;

import android.app.Activity;

import com.yanzhenjie.permission.Setting;

public final class Runtime {
    private final Activity activity;

    public Runtime(Activity activity) {
        this.activity = activity;
    }

    /** A request for a group of permissions. */
    public PermissionRequest permission(String[] permissions) {
        return new PermissionRequest(activity, permissions);
    }

    /** The app's page in the system settings. */
    public Setting setting() {
        return new Setting(activity);
    }
}
