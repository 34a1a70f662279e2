package com.calderel.cleanboost;

import com.yanzhenjie.permission.Setting;

/**
 * Asks the main activity to request its permissions again.
 */
class PermissionRetryAction implements Setting.Action {

	private final PermissionSettingsClickListener parent;

	PermissionRetryAction(PermissionSettingsClickListener parent) {
        this.parent = parent;
    }

    @Override
	public void onAction() {
		parent.parent.activity.requestPermissions();
	}
}
