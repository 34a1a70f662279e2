/*
 * Dialog button listener that only dismisses the dialog, whichever button was pressed.
 */
package com.calderel.cleanboost.util;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }

}
