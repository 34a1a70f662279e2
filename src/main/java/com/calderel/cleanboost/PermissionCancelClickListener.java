/*
 * Cancel button of the permission dialog: dismisses the dialog, clears the activity's reference to
 * it, then finishes the activity reached through the parent callback.
 */
package com.calderel.cleanboost;

import android.view.View;

class PermissionCancelClickListener implements View.OnClickListener {

	final PermissionDeniedCallback parent;

    PermissionCancelClickListener(PermissionDeniedCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.activity.permissionDialog.dismiss();
		parent.activity.permissionDialog = null;
		parent.activity.finish();
	}
}
