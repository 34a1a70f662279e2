// Small working replacement for the runtime-permission library (com.yanzhenjie.permission), under the
// names this app calls.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public final class b_2 {
    private final Activity activity;

    private b_2(Activity activity) {
        this.activity = activity;
    }

    /** Starts a request from the activity. */
    public static b_2 a(Activity activity) {
        return new b_2(activity);
    }

    /** Whether one of the denied permissions can no longer be asked for. */
    public static boolean a(Context context, List<String> deniedPermissions) {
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

    /** The runtime options. */
    public Runtime a() {
        return new Runtime();
    }

    public final class Runtime {
        /** A request for a group of permissions. */
        public Request a(String[] permissions) {
            return new Request(permissions);
        }

        /** The app's page in the system settings. */
        public Setting a() {
            return new Setting();
        }
    }

    public final class Request {
        private final String[] permissions;
        private a_2 granted;
        private a_2 denied;

        Request(String[] permissions) {
            this.permissions = permissions;
        }

        /** The action run when every permission is granted. */
        public Request a(a_2 action) {
            granted = action;
            return this;
        }

        /** The action run with the denied permissions. */
        public Request b(a_2 action) {
            denied = action;
            return this;
        }

        /** Asks the system for the permissions not yet granted, then runs one of the actions. */
        public void n_() {
            List<String> missing = missing();
            if (missing.isEmpty()) {
                answer();
            } else {
                Prompt prompt = new Prompt();
                prompt.request = this;
                activity.getFragmentManager().beginTransaction().add(prompt, null).commitNow();
                prompt.requestPermissions(missing.toArray(new String[0]), 1);
            }
        }

        /** Runs the granted action, or the denied one with the permissions still refused. */
        void answer() {
            List<String> deniedList = missing();
            if (deniedList.isEmpty()) {
                if (granted != null) {
                    granted.a(toList(permissions));
                }
            } else if (denied != null) {
                denied.a(deniedList);
            }
        }

        private List<String> missing() {
            List<String> missing = new ArrayList<String>();
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            return missing;
        }
    }

    /** Receives the user's answer to the system's permission prompt, then leaves. */
    public static final class Prompt extends Fragment {
        Request request;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (request != null) {
                request.answer();
            }
        }
    }

    public final class Setting {
        private n comeback;

        /** The action run when the user comes back from the settings page. */
        public Setting a(n action) {
            comeback = action;
            return this;
        }

        /** Opens this app's details page in the system settings. */
        public void b() {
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
                            comeback.a();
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
    }

    private static List<String> toList(String[] permissions) {
        List<String> list = new ArrayList<String>();
        for (String permission : permissions) {
            list.add(permission);
        }
        return list;
    }
}
