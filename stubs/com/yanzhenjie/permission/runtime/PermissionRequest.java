// Small working replacement for the runtime-permission library (com.yanzhenjie.permission).
package com.yanzhenjie.permission.runtime;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import com.yanzhenjie.permission.Action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionRequest {
    private final Activity activity;
    private final String[] permissions;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    PermissionRequest(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    /** The action run when every permission is granted. */
    public PermissionRequest onGranted(Action<List<String>> action) {
        granted = action;
        return this;
    }

    /** The action run with the denied permissions. */
    public PermissionRequest onDenied(Action<List<String>> action) {
        denied = action;
        return this;
    }

    /** Asks the system for the permissions not yet granted, then runs one of the actions. */
    public void start() {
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
                granted.onAction(new ArrayList<String>(Arrays.asList(permissions)));
            }
        } else if (denied != null) {
            denied.onAction(deniedList);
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

    /** Receives the user's answer to the system's permission prompt, then leaves. */
    public static final class Prompt extends Fragment {
        PermissionRequest request;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (request != null) {
                request.answer();
            }
        }
    }
}
