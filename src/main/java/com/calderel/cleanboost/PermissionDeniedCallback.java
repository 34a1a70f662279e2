package com.calderel.cleanboost;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * Permission callback: either shows a go-to-settings dialog or, failing its check, finishes the
 * activity.
 */
class PermissionDeniedCallback implements Action<List<String>> {

	final NewMainActivity activity;

    PermissionDeniedCallback(NewMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(List<String> permissions) {
		onPermissionsChecked(permissions);
	}

	public void onPermissionsChecked(List<String> presetPermissions) {

		// Some permissions were permanently denied: offer to open the settings
		if (AndPermission.hasAlwaysDeniedPermission(activity, presetPermissions)) {
			// Dismisses any earlier dialog first, so two permission dialogs never stack.
			if (activity.permissionDialog != null) {
				activity.permissionDialog.dismiss();
				activity.permissionDialog = null;
			}
			activity.permissionDialog = (new android.app.AlertDialog.Builder(
					activity)).create();

			// Outside taps are ignored, so the user must pick OK or cancel.
			activity.permissionDialog.setCanceledOnTouchOutside(false);
			activity.permissionDialog.show();

			// Window changes come after show(), once the dialog has set its own content, so the
			// custom layout replaces it.
			Window window = activity.permissionDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			lp.gravity = Gravity.CENTER;
			// Darkens what lies behind by 45%; 0 is no dim, 1 is fully dark.
			lp.dimAmount = 0.45F;
			window.setAttributes(lp);
			window.setContentView(R.layout.common_permissions_dialog);
			// Transparent, so only the custom layout's own background is drawn.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			TextView textBody = (TextView) window.findViewById(R.id.text_body);
			textBody.setText(R.string.common_permissions_go_setting);

			Button but_ok = (Button) window.findViewById(R.id.btn_permission_ok);
			but_ok.setOnClickListener(new PermissionSettingsClickListener(this));

			Button but_cancel = (Button) window
					.findViewById(R.id.btn_permission_cancel);
			but_cancel.setOnClickListener(new PermissionCancelClickListener(this));

		} else {
			// Without a dialog to show, the activity closes.
			activity.finish();
		}
	}


}
