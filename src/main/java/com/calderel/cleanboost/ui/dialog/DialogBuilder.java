package com.calderel.cleanboost.ui.dialog;

import android.content.Context;

import com.calderel.cleanboost.ui.CustomDialogBuilder;

/**
 * The app's dialog builder; every setter lives in CustomDialogBuilder.
 */
public class DialogBuilder extends CustomDialogBuilder {
    DialogBuilder(Context context) {
        super(context);
    }
}
