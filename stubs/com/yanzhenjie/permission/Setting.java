// Small working replacement for the runtime-permission library (com.yanzhenjie.permission).
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

public final class Setting {
    private final Activity activity;
    private Action comeback;

    public Setting(Activity activity) {
        this.activity = activity;
    }

    /** The action run when the user comes back from the settings page. */
    public Setting onComeback(Action action) {
        comeback = action;
        return this;
    }

    /** Opens this app's details page in the system settings. */
    public void start() {
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private boolean left;

            public void onActivityPaused(Activity a) {
                if (a == activity) {
                    left = true;
                }
            }

            public void onActivityResumed(Activity a) {
                if (a == activity && left) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    if (comeback != null) {
                        comeback.onAction();
                    }
                }
            }

            public void onActivityCreated(Activity a, Bundle state) {
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle state) {
            }

            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /** Runs when the user comes back from the settings page. */
    public interface Action {
        void onAction();
    }
}
