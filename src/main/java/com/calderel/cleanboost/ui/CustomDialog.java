/*
 * Dialog subclass that CustomDialogBuilder creates with a theme and hands itself to through
 * setBuilder.
 */
package com.calderel.cleanboost.ui;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setBuilder(CustomDialogBuilder builder) {
	}

}
