package com.calderel.cleanboost.ui.dialog;

import android.app.Dialog;

/**
 * Keeps a dialog so that it can be closed later.
 */
public class DialogHolder {
    private final Dialog dialog;

    public DialogHolder(Dialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
