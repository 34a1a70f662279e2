/*
 * Dialog key filter that consumes the search key so it never reaches the dialog's default key
 * handling.
 */
package com.calderel.cleanboost;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BaseActivitySearchKeyListener implements DialogInterface.OnKeyListener {

	final BaseActivity activity;

    BaseActivitySearchKeyListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Take over the search key event
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}

		// Every other key, including back, is left unconsumed so the dialog handles it as usual.
		return false;
	}
}
