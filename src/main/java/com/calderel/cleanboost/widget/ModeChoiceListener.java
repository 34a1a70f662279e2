/*
 * Dialog choice handler that maps items 0, 1 and 2 to shiftOption 0, 1 and 2 and killOptions.flags
 * 1, 3 and 7, then dismisses the dialog and calls refreshList.
 */
package com.calderel.cleanboost.widget;

import android.content.DialogInterface;

class ModeChoiceListener implements DialogInterface.OnClickListener {

	final CurrentNetAppWidget widget;

	ModeChoiceListener(CurrentNetAppWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Any other index leaves both fields unchanged but still dismisses and refreshes.
		switch (which) {
			case 0:
				widget.shiftOption = 0;
				widget.killOptions.flags = 1;
				break;
			case 1:
				widget.shiftOption = 1;
				widget.killOptions.flags = 3;
				break;
			case 2:
				widget.shiftOption = 2;
				widget.killOptions.flags = 7;
				break;
		}

		dialog.dismiss();
		widget.refreshList();
	}
}
