/*
 * Shows a portrait settings screen with two rows. One row checks whether the one-key optimization
 * shortcut exists, and the other opens ClearSettings. The activity is the click listener for both
 * rows, and onClick routes by view id. When the shortcut is absent, the guide starts and a short
 * toast says the switch is off. Otherwise a toast says it is on.
 */
package com.calderel.cleanboost.softsetting;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.calderel.cleanboost.BaseActivity;
import com.calderel.cleanboost.R;
import com.calderel.cleanboost.common.CommonHelper;
import com.calderel.cleanboost.phoneaccelerate.ClearSettings;
import com.calderel.cleanboost.ui.guide.Guide;
import com.calderel.cleanboost.util.NQSPFManager;
import com.calderel.cleanboost.util.NQSPFStore;
import com.calderel.cleanboost.util.SettingsHelper;

public class MainSetting extends BaseActivity implements View.OnClickListener {

    private NQSPFStore prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, because Android rejects
        // window features once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.main_setting);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        this.prefs = NQSPFManager.getInstance(this.appContext).defaultPrefs;
        final TextView module = (TextView) findViewById(R.id.activity_name);
        module.setText(R.string.more_setting);

        // Listeners are attached only after setContentView, since findViewById needs the inflated
        // layout.
        this.onEdgeHit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void onEdgeHit(){
        final View onekeyOptmizeSettings = this.findViewById(R.id.onekey_optmize_settings);
        final View phoneaccelerateSettings = this.findViewById(R.id.phoneaccelerate_settings);

        onekeyOptmizeSettings.setOnClickListener(this);
        phoneaccelerateSettings.setOnClickListener(this);
    }

    @SuppressWarnings({ "deprecation"})
    @Override
    public void onClick(View v) {
        // Any id other than the two rows is ignored.
        switch (v.getId()){
            case R.id.onekey_optmize_settings:
                this.checkOnekeyOptimization();
                break;
            case R.id.phoneaccelerate_settings:
                final Intent intent = new Intent(this.appContext, ClearSettings.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void checkOnekeyOptimization(){

        // Whether the feature counts as on depends only on what CommonHelper reports for a
        // shortcut with the name from SettingsHelper. No preference is read.
        boolean hasInstall = CommonHelper.hasShortcut(this.appContext, SettingsHelper.getShortcutName(this.appContext));

        if (!hasInstall){
            // The guide starts before the off toast. Both use the application context, not the
            // activity.
            Guide.onStartGuide(this.appContext);
            Toast.makeText(this.appContext, this.appContext.getString(R.string.main_set_onekey_optimization_switch_off), Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(this.appContext, this.appContext.getString(R.string.main_set_onekey_optimization_switch_on), Toast.LENGTH_SHORT).show();
        }
    }
}
