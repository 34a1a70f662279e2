/*
 * Dialog click handler whose onClick ignores both the dialog and the chosen index.
 */
package com.calderel.cleanboost.widget;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

	final CurrentNetAppWidget widget;

	NoOpClickListener(CurrentNetAppWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Do nothing
	}
}
