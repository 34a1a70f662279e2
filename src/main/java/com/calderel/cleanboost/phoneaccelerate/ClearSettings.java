package com.calderel.cleanboost.phoneaccelerate;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calderel.cleanboost.FeedbackActivity;
import com.calderel.cleanboost.R;
import com.calderel.cleanboost.softsetting.MainSetting;
import com.calderel.cleanboost.softsetting.SystemSetting;
import com.calderel.cleanboost.ui.WhiteList;
import com.calderel.cleanboost.ui.setting.BaseSettingActivity;
import com.calderel.cleanboost.ui.setting.SettingItem;

import java.util.ArrayList;

/**
 * The app's settings page: one arrow row for each screen it opens.
 */
public class ClearSettings extends BaseSettingActivity {
    private static final Class[] SCREENS = { WhiteList.class, MainSetting.class, SystemSetting.class,
            FeedbackActivity.class, SystemOptimizationActivity.class };
    private static final int[] TITLES = { R.string.white_list_title, R.string.more_setting,
            R.string.system_setting, R.string.feedback_title, R.string.speed_phone_speedup };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = (TextView) findViewById(R.id.activity_name);
        title.setText(R.string.more_app_name);
        title.setOnClickListener(new FinishClickListener(this));
    }

    @Override
    public ArrayList<SettingItem> getSettingItems() {
        ArrayList<SettingItem> items = new ArrayList<SettingItem>();
        for (int i = 0; i < SCREENS.length; i++) {
            items.add(new SettingItem(i, getString(TITLES[i]), 1));
        }
        return items;
    }

    @Override
    public void onSettingSelected(int itemId) {
        startActivity(new Intent(this, SCREENS[itemId]));
    }
}
