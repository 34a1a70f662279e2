/*
 * Settings button of the permission dialog: dismisses and forgets the dialog, then opens the
 * system permission settings through AndPermission, running a PermissionRetryAction when the user
 * comes back.
 */
package com.calderel.cleanboost;

import android.view.View;

import com.yanzhenjie.permission.AndPermission;

class PermissionSettingsClickListener implements View.OnClickListener {

	final PermissionDeniedCallback parent;

	PermissionSettingsClickListener(PermissionDeniedCallback parent) {
        this.parent = parent;
    }

    @Override
	public void onClick(View v) {
		parent.activity.permissionDialog.dismiss();
		parent.activity.permissionDialog = null;
		AndPermission.with(parent.activity).runtime().setting().onComeback(new PermissionRetryAction(this)).start();
	}
}
