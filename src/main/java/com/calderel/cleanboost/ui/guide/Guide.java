/*
 * Shows the first-run guide screen, with a linked license text and a button. On entry it copies a
 * saved contacts-network setting into NQSPFManager and asks the launcher to remove a shortcut. The
 * guide ends through finishGuide. That is reached either from the button's GuideButtonListener,
 * which first records in AppPreferences that the first run is over, or from onEdgeHit among the
 * SlideListener callbacks.
 */
package com.calderel.cleanboost.ui.guide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calderel.android.SlideListener;
import com.calderel.cleanboost.BaseActivity;
import com.calderel.cleanboost.R;
import com.calderel.cleanboost.util.NQSPFManager;
import com.calderel.cleanboost.util.NQSPFManager.EnumContact;
import com.calderel.cleanboost.util.SettingsHelper;

public class Guide extends BaseActivity implements SlideListener {

    private TextView licenseLink;

    private LinearLayout buttonGuide = null;

    private TextView buttonText;

    private View.OnClickListener clickListener = new GuideButtonListener(this);

    private boolean firstRun;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start the guide from a context that is not an Activity,
     * such as the application context, where Android requires a new task.
     */
    public static void onStartGuide(Context context){
        context.startActivity(new Intent(context, Guide.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guide_main);

        firstRun = true;

        saveContactNetwork();

        initViews();

        removeShortcut(this);
    }

    /**
     * 将已保存的联系人网络设置写入NQSPFManager
     */
    private void saveContactNetwork() {
        SharedPreferences prefs = getSharedPreferences(
                "nq_contact", Context.MODE_PRIVATE);
        String net = prefs.getString(
                "contacts_network", "0");
        // Only a real choice is copied: a missing key falls back to "0", so an empty or "0" value
        // leaves the number stored in NQSPFManager untouched.
        if(!TextUtils.isEmpty(net) && !net.equals("0")){
            NQSPFManager.getInstance(appContext).contactPrefs
                    .putString(EnumContact.contacts_network_num, net);
        }
    }

    /**
     * 绑定页面组件及按钮点击事件
     */
    private void initViews() {
        // 授权协议
        licenseLink = (TextView) findViewById(R.id.license_link);
        licenseLink.setText(Html.fromHtml(getString(R.string.guide_yes_or_no_license)));
        licenseLink.setVisibility(View.VISIBLE);
        // LinkMovementMethod makes the links inside the HTML license text respond to taps; setting
        // the text alone would draw them without click handling.
        licenseLink.setMovementMethod(LinkMovementMethod.getInstance());
        // 向导按钮
        buttonGuide = (LinearLayout) findViewById(R.id.button_guid);
        buttonText = (TextView) findViewById(R.id.button_text);
        buttonGuide.setOnClickListener(clickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enabling here means the button accepts clicks whenever the screen comes back to the
        // foreground, whatever state it was left in.
        buttonGuide.setEnabled(true);
    }

    @Override
    public void onPageChanged(int fromPage, int toPage) {
        // firstRun only goes from true to false, on the first page change after onCreate; later
        // changes leave it false.
        if (firstRun) {
            firstRun = false;
        }
    }

    @Override
    public void onScrolled(int position, int xOffsetPixels, int yOffsetPixels,
                           int offset, int scrollState) {
    }

    @Override
    public void onEdgeHit() {
        finishGuide();
    }

    final void finishGuide() {
        finish();
    }


    /**
     *  移除快捷图标
     */
    public static void removeShortcut ( Context mCon){
        Intent intent = new Intent();
        // The uninstall broadcast identifies the shortcut by its name together with this launch
        // intent, which names the class com.activity.CaptureActivity and uses ACTION_MAIN with
        // new-task flags.
        intent.setClassName( mCon, "com.activity.CaptureActivity");

        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        Intent broadcastIntent = new Intent( "com.android.launcher.action.UNINSTALL_SHORTCUT");
        broadcastIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                SettingsHelper.getShortcutName(mCon));
        broadcastIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        mCon.sendBroadcast(broadcastIntent);
    }
}
