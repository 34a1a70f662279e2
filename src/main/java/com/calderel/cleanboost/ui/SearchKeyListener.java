/*
 * Consumes the search key for a dialog by reporting it handled; every other key goes on to normal
 * handling.
 */
package com.calderel.cleanboost.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener implements DialogInterface.OnKeyListener {
	
	final CustomDialogBuilder builder;
	
	SearchKeyListener(CustomDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return false;
	}
}
