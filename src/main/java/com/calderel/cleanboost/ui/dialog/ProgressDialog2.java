package com.calderel.cleanboost.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog: a spinner with a message.
 */
public class ProgressDialog2 extends ProgressDialog {
    public ProgressDialog2(Context context) {
        super(context);
    }
}
