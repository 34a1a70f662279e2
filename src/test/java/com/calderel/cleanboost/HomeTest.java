/*
 * Robolectric tests of the home screen, NewMainActivity. They cover the ignore list built on first
 * run, what a granted start launches, where a refused storage prompt leads, and how the status
 * image and the rate dialog follow the time of the last clean. Permissions are granted on the
 * shadow application before the activity is built, because the outcome of setup depends on them.
 * Each assertion about a started service or activity pops it from the shadow's queue, so the
 * checks read the starts in order.
 */
package com.calderel.cleanboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.junkfilemanager.ui.JunkCleanActivity;
import com.calderel.cleanboost.phoneaccelerate.ClearSettings;
import com.calderel.cleanboost.services.MainService;
import com.calderel.cleanboost.taskmanager.CleanTaskResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The application's onCreate has already run when a test body starts, which is what the first
     * test relies on.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * With granted false, nothing is granted, so setup ends with the storage prompt pending as a
     * start-for-result.
     */
    private NewMainActivity open(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(NewMainActivity.class).setup().get();
    }

    /** Answers the system's storage prompt with a refusal, as a user would. */
    private static void refuse(NewMainActivity home) {
        // Nothing was granted on the shadow application, so returning the prompt's intent without
        // data leaves both permissions denied when the activity checks them.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
    }

    private static int shownImage(NewMainActivity home) {
        // getCreatedFromResId gives the resource id the ImageView's drawable was made from, so
        // callers compare it with R.drawable ids.
        return shadowOf(((ImageView) home.findViewById(R.id.status_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstRunBuildsTheDefaultIgnoreList() {
        // No test step adds these packages, so only the application's own start can have put them
        // on the list.
        assertTrue(AppPreferences.isInWhiteList(app, "com.whatsapp"));
        assertTrue(AppPreferences.isInWhiteList(app, "com.android.providers.drm"));
        // That same start stores a soft version of 1.
        assertEquals(1, AppPreferences.getSoftVersion(app));
    }

    @Test
    public void grantedHomeStartsItsServiceAndItsButtonsOpenTheirScreens() {
        NewMainActivity home = open(true);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), service.getComponent().getClassName());
        // The service must receive command 0; the default of -1 makes a missing extra fail the
        // check.
        assertEquals(0, service.getIntExtra(MainService.commandExtraKey, -1));

        // Each click must start exactly one screen. Each start is popped before the next click, so
        // every button is matched with its own target.
        home.findViewById(R.id.memory_boost_layout).performClick();
        assertEquals(CleanTaskResult.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.junk_clean_layout).performClick();
        assertEquals(JunkCleanActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.icon_more).performClick();
        assertEquals(ClearSettings.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedHomeAsksForSettingsOrCloses() {
        NewMainActivity home = open(false);
        // No dialog exists before the answer: the dialog comes from the refusal, not from the
        // start.
        assertNull(home.permissionDialog);
        refuse(home);
        // With no rationale to show, a refusal brings up the permission dialog, and its cancel
        // button finishes the activity.
        assertTrue(home.permissionDialog.isShowing());
        home.permissionDialog.getWindow().findViewById(R.id.btn_permission_cancel).performClick();
        assertTrue(home.isFinishing());

        // With shouldShowRequestPermissionRationale true for both permissions, a refusal finishes
        // the activity at once without any dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_EXTERNAL_STORAGE, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        NewMainActivity second = open(false);
        refuse(second);
        assertNull(second.permissionDialog);
        assertTrue(second.isFinishing());
    }

    @Test
    public void statusFollowsTheLastCleanAndTheRateDialogComesEveryFourthTime() {
        long now = System.currentTimeMillis();
        // A clean three days ago must select status1, and this first start also shows the rate
        // dialog.
        AppPreferences.setDoCleanTime(app, now - 3L * 24 * 3600 * 1000);
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewMainActivity home = controller.setup().get();
        assertEquals(R.drawable.status1, shownImage(home));
        AlertDialog rate = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // No thanks only closes the dialog; prompting stays on, because the dialog returns later
        // in this test.
        rate.getWindow().findViewById(R.id.rate_5star_dialog_no_thanks).performClick();
        assertFalse(rate.isShowing());

        // A clean four hours ago gives status2, and the second resume shows no rate dialog.
        AppPreferences.setDoCleanTime(app, now - 4L * 3600 * 1000);
        controller.pause().resume();
        assertEquals(R.drawable.status2, shownImage(home));
        assertNull(home.rateDialog);
        // A clean made just now gives status3.
        AppPreferences.setDoCleanTime(app, now);
        // Three more resumes make five in all. With the dialog on every fourth resume, the first
        // and the fifth show it.
        for (int i = 0; i < 3; i++) {
            controller.pause().resume();
        }
        assertEquals(R.drawable.status3, shownImage(home));
        // Ok sure opens this package's store page and turns the rate prompt off.
        home.rateDialog.getWindow().findViewById(R.id.rate_5star_dialog_ok_sure).performClick();
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=com.calderel.cleanboost", market.getData().toString());
        assertFalse(AppPreferences.isPromptRate(home));
    }
}
