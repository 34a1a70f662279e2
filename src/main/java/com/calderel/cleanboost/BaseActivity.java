/*
 * A base activity for the app's screens. onCreate applies a translucent no-title theme, stores the
 * application context and marks the activity alive. Each resume recolors the title bar and wires
 * its back button when the layout has them. The class also keeps one loading ProgressDialog at a
 * time through showDialog and dismissDialog, and it swallows keyboard shortcut and generic motion
 * events. onDestroy dismisses the dialog before clearing isAlive, because dismissDialog does
 * nothing once the flag is false.
 */
package com.calderel.cleanboost;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calderel.cleanboost.ui.dialog.DialogHolder;
import com.calderel.cleanboost.ui.dialog.ProgressDialog;
import com.calderel.cleanboost.util.LogUtil;

public class BaseActivity extends FragmentActivity {

	/**
	 * The application context, set in onCreate for subclasses to use in place of the activity.
	 */
	public Context appContext;
	public View goBackView;
	/**
	 * loading对话框
	 */
	private ProgressDialog loadingDialog = null;
	private ProgressDialog unusedDialog = null;

	public ProgressDialog progressDialog = null;
	public DialogHolder dialogHolder = null;
	public int pendingCount = 0;

	private boolean cancelable = false;
	/**
	 * True from onCreate until the end of onDestroy; dismissDialog returns early while it is
	 * false.
	 */
	public boolean isAlive = false;
	/**
	 * Set by onGoBack just before finish, so subclasses can tell a back-button exit from other
	 * ways of closing.
	 */
	protected boolean goBackPressed = false;

	DialogInterface.OnCancelListener dialogCancelListener = new BaseActivityCancelListener(this);

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This runs after super.onCreate but before subclasses call setContentView, so their views
		// inflate with this theme.
		this.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		appContext = this.getApplicationContext();
		isAlive = true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
        // An exception from super.onResume is printed and swallowed, so setupTitleBar still runs.
        try {
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Looks the views up again on every resume; layouts without the title bar or back button
        // ids are skipped by the null checks.
        setupTitleBar();
	}

	/**
	 * 检测页面返回按钮，如果存在，对其注册点击事件
	 */
	private void setupTitleBar() {
        final RelativeLayout titleRL = (RelativeLayout) findViewById(R.id.title_rl);
        if(titleRL != null){
            titleRL.setBackgroundColor(getResources().getColor(R.color.color_app_base));
        }
		goBackView = findViewById(R.id.navi_go_up);
		if (null != goBackView) {
			LogUtil.d("BaseActivity", "mGoBack != null");
			goBackView.setOnClickListener(new BaseActivityClickListener(this));
		}
	}

	/**
	 * 返回按钮被点击时调用
     */
	protected void onGoBack(){
		LogUtil.d("BaseActivity", "mGoBack onClick");
		goBackPressed = true;
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// This must run before isAlive is cleared, or dismissDialog would return without
		// dismissing.
		dismissDialog();
		isAlive = false;
	}

	public void showDialog(String strTitle, String strMsg) {
		showDialog(strTitle, strMsg, true);
	}

	public void showDialog(String strTitle, String strMsg, boolean cancelable) {
		// The old dialog is dismissed only if it exists, is showing and the activity is not
		// finishing; otherwise the reference is simply replaced.
		if (!(loadingDialog == null || !loadingDialog.isShowing() || this
				.isFinishing())) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(strTitle);
		if (cancelable) {
			// A cancel listener is added only for cancelable dialogs, while the key listener below
			// is added every time.
			loadingDialog.setOnCancelListener(new CancelWaitingDialogListener(this));
		}

		loadingDialog.setOnKeyListener(new BaseActivitySearchKeyListener(this));

		loadingDialog.setCancelable(cancelable);
		// While the activity is finishing, the dialog is built but not shown.
		if (!this.isFinishing()) {
			loadingDialog.show();
		}
	}

	public void dismissDialog() {
		if (isAlive == false) {
			return;
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Returns false without calling super, so no keyboard shortcut reaches the window's views or
     * menus.
     */
    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        // Disable the search key
        return false;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        // Likewise, no generic motion event such as a mouse or joystick event is passed on.
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    @Nullable
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return null;
    }

}
