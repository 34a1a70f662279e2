package com.calderel.cleanboost.ui.dialog;

import android.content.Context;

/**
 * Hands out dialog builders; the three names are one method.
 */
public class DialogFactory {
    public static DialogBuilder createBuilder(Context context) {
        return new DialogBuilder(context);
    }

    public static DialogBuilder builder(Context context) {
        return createBuilder(context);
    }

    public static DialogBuilder newBuilder(Context context) {
        return createBuilder(context);
    }
}
