/*
 * Handles the no button: it stores true and resets the flag, then cancels the dialog, which also
 * runs the cancel listener's identical writes.
 */
package com.calderel.cleanboost.softsetting;

import android.content.DialogInterface;

import com.calderel.cleanboost.util.NQSPFManager.EnumDefault;

class SystemSettingNoListener implements DialogInterface.OnClickListener{

    final SystemSetting setting;

    SystemSettingNoListener(SystemSetting setting){
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.setting.settings.putBoolean(EnumDefault.auto_start_protect, true);
        this.setting.autoStartEnabled = true;
        dialog.cancel();
    }
}
