package com.calderel.cleanboost;

import com.yanzhenjie.permission.a_2;

import java.util.List;

/**
 * Marks the main activity ready and builds its views; the permission list is ignored.
 */
class PermissionGrantedCallback implements a_2 {

	final NewMainActivity activity;

    PermissionGrantedCallback(NewMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(Object permissions) {
		onPermissionsGranted((List<String>) permissions);
	}

	public void onPermissionsGranted(List<String> presetPermissions) {
		// The flag is set before initViews() runs.
		activity.ready = true;
		activity.initViews();
	}
}
