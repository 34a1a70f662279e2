/*
 * Forwards a negative-button click to the builder's listener, when one is set, as BUTTON_NEGATIVE.
 */
package com.calderel.cleanboost.ui;

import android.content.DialogInterface;
import android.view.View;

class NegativeButtonListener implements View.OnClickListener {

	final CustomDialog dialog;
	final CustomDialogBuilder builder;
	
	NegativeButtonListener(CustomDialogBuilder builder,CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		if (builder.negativeListener != null)
			builder.negativeListener.onClick(dialog,
					DialogInterface.BUTTON_NEGATIVE);
		// Runs with or without a listener, so this button always closes the dialog.
		dialog.dismiss();
	}
}
