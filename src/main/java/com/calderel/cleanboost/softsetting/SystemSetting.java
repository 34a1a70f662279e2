/*
 * Shows the system preference screen and asks for confirmation before auto-start protection is
 * turned off. onCreate reads the stored auto_start_protect value through NQSPFStore, with a
 * default of true, and writes it back. When the checkbox is cleared, onPreferenceChange opens a
 * dialog and rejects the change, so the box stays checked. The yes listener then clears it and
 * stores false, while no or cancel store true. The shared-preference listener is registered only
 * between onResume and onPause.
 */
package com.calderel.cleanboost.softsetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.ui.dialog.DialogFactory;
import com.calderel.cleanboost.util.NQSPFManager;
import com.calderel.cleanboost.util.NQSPFManager.EnumDefault;
import com.calderel.cleanboost.util.NQSPFStore;

public class SystemSetting extends PreferenceActivity implements
         SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener {

    private CheckBoxPreference statusBarPref,
                               autoStartPref;

    /**
     * The three dialog listeners set this field directly, so it holds the latest choice.
     */
    boolean autoStartEnabled;

    NQSPFStore settings;

    private Context appContext;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appContext = this.getApplicationContext();
        // Set before addPreferencesFromResource so the inflated preferences bind to the file named
        // default.
        getPreferenceManager().setSharedPreferencesName("default");
        // A zero cache hint keeps the white background visible while the list scrolls.
        getListView().setCacheColorHint(0);
        getListView().setBackgroundColor(getResources().getColor(R.color.nq_ffffff));
        addPreferencesFromResource(R.xml.system_setting_preferences);

        settings = NQSPFManager.getInstance(this.appContext).defaultPrefs;

        statusBarPref = (CheckBoxPreference) findPreference("status_bar");
        autoStartPref = (CheckBoxPreference) findPreference("auto_start_protect");

        autoStartEnabled = settings.getBoolean(EnumDefault.auto_start_protect, true);
        // Writing back the value just read stores the default true when the key was absent.
        settings.putBoolean(EnumDefault.auto_start_protect, autoStartEnabled);
        autoStartPref.setOnPreferenceChangeListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPause() {
        // Unregistered before super.onPause so no change callback reaches a paused screen.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @SuppressWarnings("deprecation")
    @Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPref, String key) {
        Preference pref = this.findPreference(key);
        
        if(pref != null) {
        	if(pref == this.statusBarPref) {
        	}
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // For a CheckBoxPreference the new value is a Boolean, and turning it on is accepted at
        // once.
        autoStartEnabled = (Boolean) newValue;
        if (!autoStartEnabled){
            try {
                DialogFactory.newBuilder(this)
                            .setTitle(this.getString(R.string.more_app_name))
                            .setCancelable(true)
                            .setMessage(this.getString(R.string.main_set_system_setting_auto_off))
                            .setPositiveButton(this.getString(R.string.more_label_yes), new SystemSettingYesListener(this, preference))
                            .setNegativeButton(this.getString(R.string.more_label_no), new SystemSettingNoListener(this))
                            .setOnCancelListener(new SystemSettingCancelListener(this))
                            .create()
                            .show();
            }catch (Exception e){
                e.printStackTrace();
            }
            // This is always false here. The box stays checked while the dialog is open, and also
            // when showing the dialog failed.
            return autoStartEnabled;
        }
        return true;
    }
}
