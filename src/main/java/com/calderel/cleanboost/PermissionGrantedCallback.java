/*
 * AndPermission success action that marks the main activity ready and then builds its views once
 * the requested permissions are granted.
 */
package com.calderel.cleanboost;

import com.yanzhenjie.permission.Action;

import java.util.List;

class PermissionGrantedCallback implements Action<List<String>> {

	final NewMainActivity activity;

    PermissionGrantedCallback(NewMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(List<String> permissions) {
		onPermissionsGranted(permissions);
	}

	public void onPermissionsGranted(List<String> presetPermissions) {
		// ready is set first so initViews runs with the activity already flagged as ready.
		activity.ready = true;
		activity.initViews();
	}
}
