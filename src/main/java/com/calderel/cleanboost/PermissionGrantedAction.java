package com.calderel.cleanboost;

/**
 * Asks the main activity to request its permissions again.
 */
class PermissionGrantedAction implements com.yanzhenjie.permission.n {

	private final PermissionSettingsClickListener parent;

	PermissionGrantedAction(PermissionSettingsClickListener parent) {
        this.parent = parent;
    }

    @Override
	public void a() {
		parent.parent.activity.requestPermissions();
	}
}
