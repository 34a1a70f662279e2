/*
 * Handles a dialog closed without a button: it stores true and resets the activity's flag,
 * matching the checkbox that never unchecked.
 */
package com.calderel.cleanboost.softsetting;

import android.content.DialogInterface;

import com.calderel.cleanboost.util.NQSPFManager.EnumDefault;

class SystemSettingCancelListener implements DialogInterface.OnCancelListener{

    final SystemSetting setting;

    SystemSettingCancelListener(SystemSetting setting){
        this.setting = setting;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.setting.settings.putBoolean(EnumDefault.auto_start_protect, true);
        this.setting.autoStartEnabled = true;
    }
}
