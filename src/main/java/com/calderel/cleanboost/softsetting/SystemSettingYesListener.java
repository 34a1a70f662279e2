/*
 * Handles the yes button: it clears the flag and unchecks the preference by hand, since
 * onPreferenceChange had rejected the change, then stores false. The preference must be a
 * CheckBoxPreference or the cast throws.
 */
package com.calderel.cleanboost.softsetting;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.calderel.cleanboost.util.NQSPFManager.EnumDefault;

class SystemSettingYesListener implements DialogInterface.OnClickListener{

    final SystemSetting setting;
    final Preference preference;

    SystemSettingYesListener(SystemSetting setting, Preference preference){
        this.setting = setting;
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.setting.autoStartEnabled = false;
        ((CheckBoxPreference)this.preference).setChecked(false);
        this.setting.settings.putBoolean(EnumDefault.auto_start_protect, false);
    }
}
