/*
 * The main screen. onCreate asks for storage permission through AndPermission and starts
 * MainService with command 0. initViews wires the boost, junk-clean and more buttons. While ready
 * is true, each resume picks a status image from the time since the last clean and may show a rate
 * prompt. startCleaning on Android N and later shows a result screen with generated figures, while
 * older versions open the TaskList screen.
 */
package com.calderel.cleanboost;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calderel.cleanboost.ad.FaceBookAdBoostResultFactory;
import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.services.MainService;
import com.calderel.cleanboost.taskmanager.CleanTaskResult;
import com.calderel.cleanboost.taskmanager.TaskList;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.Random;

public class NewMainActivity extends Activity {

    private RelativeLayout memoryBoostLayout;
    private RelativeLayout junkCleanLayout;
    private ImageView moreIcon;
    private ImageView statusImage;
    protected Context appContext;
    AlertDialog rateDialog = null;
    /**
     * onResume updates the status image and checks the rate prompt only when this is true.
     */
    boolean ready = false;
    AlertDialog permissionDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_main);

        appContext = getApplicationContext();
        requestPermissions();

        Intent intent = new Intent(appContext.getApplicationContext(), MainService.class);
        intent.putExtra(MainService.commandExtraKey, 0);
        startService(intent);
    }

    void initViews()
    {
        memoryBoostLayout = (RelativeLayout) findViewById(R.id.memory_boost_layout);
        junkCleanLayout = (RelativeLayout) findViewById(R.id.junk_clean_layout);
        moreIcon = (ImageView) findViewById(R.id.icon_more);
        statusImage = (ImageView) findViewById(R.id.status_image);

        memoryBoostLayout.setOnClickListener(new NewMainClickListener(this));
        junkCleanLayout.setOnClickListener(new NewMainJunkCleanListener(this));
        moreIcon.setOnClickListener(new NewMainClearSettingsListener(this));
    }

    final void requestPermissions(){
        // The permission callbacks take this activity, so the outcome is handled by the code they
        // call.
        AndPermission.with(this).runtime().permission(Permission.Group.STORAGE).onGranted(new PermissionGrantedCallback(this)).onDenied(new PermissionDeniedCallback(this)).start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (ready)
        {
            long lastClean = AppPreferences.getDoCleanTime(appContext);
            long now = System.currentTimeMillis();
            // Two days is 172,800,000 ms and three hours is 10,800,000 ms; for example, a last
            // clean five hours ago selects status2.
            if ((now - lastClean) > 2 * 24 * 3600 * 1000)
            {
                statusImage.setImageResource(R.drawable.status1);
            }
            else if ((now - lastClean) > 3 * 3600 * 1000)
            {
                statusImage.setImageResource(R.drawable.status2);
            }
            else
            {
                statusImage.setImageResource(R.drawable.status3);
            }

            maybeShowRateDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // The rate dialog is dismissed before super.onDestroy, so it does not outlive its window.
        if (rateDialog != null) {
            rateDialog.dismiss();
            rateDialog = null;
        }
        super.onDestroy();
    }

    final void startCleaning() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            initFacebookAd();

            int cleaned_memory = 0;
            int cleaned_process = 0;

            long lastBoost = AppPreferences.getDoBoostTime(appContext);
            long now = System.currentTimeMillis();

            // Within 2 minutes (120,000 ms) of the last boost, both figures stay 0.
            if (now - lastBoost > 2 * 60 * 1000){
                Random random = new Random();

                // The process count falls in 2..11 and the memory figure in 7..266.
                cleaned_process = random.nextInt(10) + 2;
                cleaned_memory = random.nextInt(260) + 7;
            }

            // The memory figure is multiplied by 1024 before it is passed on; for example, 100
            // becomes 102,400.
            Intent resultIntent = CleanTaskResult.newIntent(appContext, cleaned_memory * 1024, 0, cleaned_process);
            startActivity(resultIntent);
        }
        else {
            Intent intent = TaskList.createIntent(this);
            intent.putExtra("com.netqin.mobileguard.query_condition", 1);
            startActivity(intent);
        }
    }

    private void initFacebookAd(){
        FaceBookAdBoostResultFactory facebookAD = FaceBookAdBoostResultFactory.getInstance(1, "YOUR_FB_PLACEMENT_ID");
        facebookAD.initFacebookAd(appContext);
        // Records when ad setup started.
        AppPreferences.setBoostStartFbTime(appContext, System.currentTimeMillis());
    }

    private void maybeShowRateDialog(){
        long doCleanTime = AppPreferences.getDoCleanTime(appContext);
        // Prompting only happens after at least one clean and while the rate flag is still
        // enabled.
        if(doCleanTime > 0 && AppPreferences.isPromptRate(this)){
            int count = AppPreferences.getPromptRateChanceCount(this);
            AppPreferences.setPromptRateChanceCount(
                    this,
                    count + 1);
            // The count is read before it is incremented, so the prompt shows at counts 0, 4 and
            // 8, and count 9 turns prompting off, for at most three showings.
            if (count > 8) {
                AppPreferences.setPromptRate(this, false);
            } else if (count % 4 == 0) {
                showRateDialog();
            }
        }
    }

    private void showRateDialog() {
        // Dismisses any earlier dialog so only one rate dialog exists.
        if (rateDialog != null) {
            rateDialog.dismiss();
            rateDialog = null;
        }

        rateDialog = new AlertDialog.Builder(this).create();
        rateDialog.setCanceledOnTouchOutside(true);
        // The window is changed after show() so that the custom layout replaces the content
        // AlertDialog installs when it is shown.
        rateDialog.show();

        Window window = rateDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = (float)0.45;
        window.setAttributes(lp);
        window.setContentView(R.layout.common_rate_5star_dialog);
        // A transparent window background lets the custom layout draw its own shape.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View layout = window.findViewById(R.id.rate_5star_img);
        layout.setOnClickListener(new RateAppOkListener(this));
        Button okBtn = (Button)window.findViewById(R.id.rate_5star_dialog_ok_sure);
        okBtn.setOnClickListener(new RateAppConfirmListener(this));
        Button cancelBtn = (Button)window.findViewById(R.id.rate_5star_dialog_no_thanks);
        cancelBtn.setOnClickListener(new RateAppDismissListener(this));

    }
}
