// Small working replacement for the runtime-permission library (com.yanzhenjie.permission).
package com.yanzhenjie.permission;

import android.app.Activity;

import com.yanzhenjie.permission.runtime.Runtime;

public final class Options {
    private final Activity activity;

    Options(Activity activity) {
        this.activity = activity;
    }

    /** The runtime options. */
    public Runtime runtime() {
        return new Runtime(activity);
    }
}
