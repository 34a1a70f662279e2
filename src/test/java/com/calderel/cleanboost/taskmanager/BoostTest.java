/*
 * Robolectric tests for the boost flow: the list of running apps, its result screen and the dialog
 * task. openTaskList installs two apps, starts the list and then runs the services it started, so
 * that rows exist before any assertion. Result screens are driven by intents built with the
 * activities' own factory methods. The looper is settled long enough for their timed steps to
 * finish.
 */
package com.calderel.cleanboost.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.TestApps;
import com.calderel.cleanboost.ad.FaceBookAdBoostResultFactory;
import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.util.RunningAppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoostTest {
    private final Application app = org.robolectric.RuntimeEnvironment.getApplication();

    /**
     * Each caller gets two running apps, music and game, installed before the list is created.
     */
    private TaskList openTaskList() {
        TestApps.install("com.example.music", "Music", true);
        TestApps.install("com.example.game", "Game", true);
        TaskList list = Robolectric.buildActivity(TaskList.class, TaskList.createIntent(app)).setup().get();
        // Robolectric only records started services, so this runs them to let the list fill.
        TestApps.runStartedServices();
        return list;
    }

    @Test
    public void taskListKillsTheTickedAppsAndOpensTheResult() {
        TaskList list = openTaskList();
        ListView rows = (ListView) list.findViewById(R.id.listview);
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(((TextView) list.findViewById(R.id.used)).getText().toString().startsWith("Used "));

        // Row order is not fixed, so the game row's position is looked up by package name.
        int game = ((RunningAppInfo) rows.getAdapter().getItem(0)).packageName.equals("com.example.game") ? 0 : 1;
        // Rows start ticked; clicking the game row unticks it, and the test expects the game to be
        // spared and white-listed.
        rows.performItemClick(null, game, game);
        assertFalse(((RunningAppInfo) rows.getAdapter().getItem(game)).selected);
        list.findViewById(R.id.kill).performClick();
        // Four seconds covers the kill and the hand-off to the result screen.
        TestApps.settle(4000);

        ActivityManager am = (ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE);
        // Only music, which is still ticked, is killed, so it is the package the activity manager
        // last sent to the background.
        assertEquals("com.example.music", shadowOf(am).getBackgroundPackage());
        assertTrue(AppPreferences.isInWhiteList(app, "com.example.game"));
        Intent result = shadowOf(list).getNextStartedActivity();
        assertEquals(CleanTaskResult.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("kill_app_size", -1));
        assertTrue(list.isFinishing());
    }

    @Test
    public void taskListWithNothingTickedAsksForAChoice() {
        TaskList list = openTaskList();
        ListView rows = (ListView) list.findViewById(R.id.listview);
        // Clicking every row unticks them all, which leaves nothing to kill.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            rows.performItemClick(null, i, i);
        }
        list.findViewById(R.id.kill).performClick();

        assertEquals(app.getString(R.string.please_choose_app), ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
    }

    @Test
    public void resultScreenShowsTheBoostAndItsAdThenCloses() {
        FaceBookAdBoostResultFactory.getInstance(1, "YOUR_FB_PLACEMENT_ID").initFacebookAd(app);
        AppPreferences.setBoostStartFbTime(app, System.currentTimeMillis());
        // 200 * 1024 = 204,800 freed is expected to display as "200".
        ActivityController<CleanTaskResult> controller = Robolectric.buildActivity(CleanTaskResult.class,
                CleanTaskResult.newIntent(app, 200 * 1024, 0, 3)).setup();
        CleanTaskResult result = controller.get();
        TestApps.settle(300);
        assertTrue(result.findViewById(R.id.rocket).isShown());
        // While the rocket is shown, onKeyDown is expected to return false for back; backEnabled
        // is checked once the screen has settled.
        assertFalse(result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        TestApps.settle(5000);

        assertEquals("200", ((TextView) result.findViewById(R.id.clean_memory_num)).getText().toString());
        assertEquals("Sample ad", ((TextView) result.findViewById(R.id.nativeAdTitle)).getText().toString());
        assertTrue(result.backEnabled);
        result.findViewById(R.id.finish).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void resultWithNothingFreedStillSaysTheBoostIsDone() {
        // All figures are zero, so the memory layout is hidden and the completion text is shown
        // instead.
        ActivityController<CleanTaskResult> controller = Robolectric.buildActivity(CleanTaskResult.class,
                CleanTaskResult.newIntent(app, 0, 0, 0)).setup();
        CleanTaskResult result = controller.get();
        TestApps.settle(3000);

        assertEquals(View.GONE, result.findViewById(R.id.clean_memory_layout).getVisibility());
        TextView summary = (TextView) result.findViewById(R.id.speed_memory_text);
        assertEquals(app.getString(R.string.phone_booster_complete), summary.getText().toString());
        assertTrue(summary.isShown());

        // The open screen shows the figures of a later boost, handed to it as the system does.
        controller.pause().newIntent(CleanTaskResult.newIntent(app, 150 * 1024, 0, 2)).resume();
        TestApps.settle(3000);
        // 150 * 1024 = 153,600 is expected to display as "150" after the resume.
        assertEquals("150", ((TextView) result.findViewById(R.id.clean_memory_num)).getText().toString());
    }

    @Test
    public void dialogTaskCleansTheKillableAppsAndSaysSo() {
        TestApps.install("com.example.music", "Music", true);
        // Starts the dialog with the task extra set to 1; the test expects it to close the
        // killable apps, show a toast and finish.
        Activity dialog = Robolectric.buildActivity(DialogActivity.class,
                new Intent(app, DialogActivity.class).putExtra("com.netqin.mobileguard.dialog_task", 1)).setup().get();
        TestApps.settle(5000);

        assertTrue(ShadowToast.getTextOfLatestToast().contains("apps closed"));
        assertTrue(dialog.isFinishing());
    }
}
