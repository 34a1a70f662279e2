package com.calderel.cleanboost.ui.dialog;

import android.content.Context;

/**
 * The loading dialog: a spinner with a message.
 */
public class ProgressDialog extends android.app.ProgressDialog {
    public ProgressDialog(Context context) {
        super(context);
    }
}
