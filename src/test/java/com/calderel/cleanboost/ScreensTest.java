/*
 * Robolectric tests of the secondary screens: the settings list, the ignore list and its add
 * screen, the main and system settings, feedback, the guide, and DialogActivity. Each test builds
 * its activity with setup(), clicks views directly, and reads the results from shadows: started
 * activities, toasts, dialogs, notifications and shared preferences. Started activities queue on
 * the shadow, so each nextScreen call takes the oldest start that has not been read yet.
 */
package com.calderel.cleanboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.phoneaccelerate.ClearSettings;
import com.calderel.cleanboost.softsetting.MainSetting;
import com.calderel.cleanboost.softsetting.SystemSetting;
import com.calderel.cleanboost.ui.WhiteList;
import com.calderel.cleanboost.ui.WhiteListAdd;
import com.calderel.cleanboost.ui.guide.Guide;
import com.calderel.cleanboost.util.RunningAppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The shared application, used for strings, stored preferences and application-level shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pops the next recorded start and returns its target class name, or null when nothing is
     * queued.
     */
    private static String nextScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, and the layout fixes a 480 by 2000 box. The adapter
     * then builds a fresh view of the row with no convertView, and clicks on it run whatever
     * listeners the adapter attached.
     */
    private static View row(ListView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        ClearSettings settings = Robolectric.buildActivity(ClearSettings.class).setup().get();
        ListView rows = (ListView) settings.findViewById(R.id.setting_lv);
        // The expected targets in row order. The count check comes first, so a missing or extra
        // row fails before any click.
        String[] screens = { WhiteList.class.getName(), MainSetting.class.getName(),
                SystemSetting.class.getName(), FeedbackActivity.class.getName(),
                com.calderel.cleanboost.phoneaccelerate.SystemOptimizationActivity.class.getName() };
        assertEquals(screens.length, rows.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // Each row's start is checked before the next click, so starts pair up with rows.
            row(rows, i).performClick();
            assertEquals(screens[i], nextScreen(settings));
        }
    }

    @Test
    public void ignoreListAddsTickedAppsAndRemovesThem() {
        // Two apps are installed but not running; the add screen must offer exactly these two.
        TestApps.install("com.example.music", "Music", false);
        TestApps.install("com.example.game", "Game", false);
        ActivityController<WhiteList> controller = Robolectric.buildActivity(WhiteList.class).setup();
        WhiteList list = controller.get();
        // The first run put this app itself on the default list.
        assertEquals(1, ((ListView) list.findViewById(R.id.white_list)).getAdapter().getCount());
        list.findViewById(R.id.addwhite).performClick();
        assertEquals(WhiteListAdd.class.getName(), nextScreen(list));

        // The add screen is built on its own rather than from the intent the click started; only
        // that intent's target was checked.
        WhiteListAdd add = Robolectric.buildActivity(WhiteListAdd.class).setup().get();
        ListView offered = (ListView) add.findViewById(R.id.listview);
        assertEquals(2, offered.getAdapter().getCount());
        // The adapter order isn't assumed, so the row is found by package name before its checkbox
        // is ticked.
        for (int i = 0; i < 2; i++) {
            if (((RunningAppInfo) offered.getAdapter().getItem(i)).packageName.equals("com.example.music")) {
                row(offered, i).findViewById(R.id.white_checkbox).performClick();
            }
        }
        // The add label counts ticked rows, so one tick gives the add text followed by " (1)".
        assertEquals(app.getString(R.string.add) + " (1)", ((TextView) add.findViewById(R.id.addtext)).getText().toString());
        // Adding finishes the screen and stores only the ticked package.
        add.findViewById(R.id.addbtn).performClick();
        assertTrue(add.isFinishing());
        assertTrue(AppPreferences.isInWhiteList(app, "com.example.music"));
        assertFalse(AppPreferences.isInWhiteList(app, "com.example.game"));

        // The pause and resume make the list reload, so it now has two rows: the earlier entry and
        // Music.
        controller.pause().resume();
        ListView ignored = (ListView) list.findViewById(R.id.white_list);
        assertEquals(2, ignored.getAdapter().getCount());
        // Row order isn't assumed here either; reading position 0 tells which row holds Music.
        int music = "com.example.music".equals(((RunningAppInfo) ignored.getAdapter().getItem(0)).packageName) ? 0 : 1;
        // Removal takes effect at once: both the stored list and the adapter drop the row without
        // another resume.
        row(ignored, music).findViewById(R.id.btn_remove).performClick();
        assertFalse(AppPreferences.isInWhiteList(app, "com.example.music"));
        assertEquals(1, ignored.getAdapter().getCount());
    }

    @Test
    public void mainSettingStartsTheGuideWithoutAShortcutAndOpensSettings() {
        MainSetting setting = Robolectric.buildActivity(MainSetting.class).setup().get();
        setting.findViewById(R.id.onekey_optmize_settings).performClick();
        // The toggle shows the switch-off toast and starts Guide, and that start is read from the
        // application's shadow.
        assertEquals(app.getString(R.string.main_set_onekey_optimization_switch_off), ShadowToast.getTextOfLatestToast());
        assertEquals(Guide.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        setting.findViewById(R.id.phoneaccelerate_settings).performClick();
        assertEquals(ClearSettings.class.getName(), nextScreen(setting));
    }

    @Test
    public void turningAutoStartOffAsksFirst() {
        SystemSetting setting = Robolectric.buildActivity(SystemSetting.class).setup().get();
        assertEquals(app.getString(R.string.system_setting), setting.getTitle().toString());
        CheckBoxPreference autoStart = (CheckBoxPreference) setting.findPreference("auto_start_protect");
        // Turning auto start off returns false, so the preference keeps its value until the dialog
        // is answered.
        assertFalse(setting.onPreferenceChange(autoStart, Boolean.FALSE));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.btn_dialog_positiveButton).performClick();
        // The positive button itself writes false to the "default" file; reading it with a default
        // of true makes an unwritten key fail.
        assertFalse(app.getSharedPreferences("default", Context.MODE_PRIVATE).getBoolean("auto_start_protect", true));
        // Turning it back on needs no dialog and is accepted at once.
        assertTrue(setting.onPreferenceChange(autoStart, Boolean.TRUE));
    }

    @Test
    public void feedbackKeepsTheDraftWarnsWhenEmptyAndOpensThePage() {
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity feedback = controller.get();
        // Submitting with empty content only shows the warning toast.
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertEquals(app.getString(R.string.feedback_warnning_content), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("Fast app");
        ((EditText) feedback.findViewById(R.id.feedback_email)).setText("me@example.org");
        // The draft is saved on pause and restored on resume, so the text cleared while paused
        // comes back as "Fast app".
        controller.pause();
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("");
        controller.resume();
        assertEquals("Fast app", ((EditText) feedback.findViewById(R.id.feedback_content)).getText().toString());
        feedback.findViewById(R.id.feedback_submit).performClick();
        // Submitting with content stores the email under "feedback_email" in the "netqin"
        // preferences.
        assertEquals("me@example.org", app.getSharedPreferences("netqin", Context.MODE_PRIVATE).getString("feedback_email", ""));

        // The link opens a VIEW intent whose URI contains "feedback"; the rest of the address
        // isn't checked.
        feedback.findViewById(R.id.feedback_url).performClick();
        Intent page = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getData().toString().contains("feedback"));
    }

    @Test
    public void guideShowsTheLicenceLinksAndItsButtonEndsTheFirstRun() {
        Guide guide = Robolectric.buildActivity(Guide.class).setup().get();
        CharSequence licence = ((TextView) guide.findViewById(R.id.license_link)).getText();
        // At least one URLSpan means the licence text carries a link, and the first-run flag is
        // still set before the button is pressed.
        assertTrue(((Spanned) licence).getSpans(0, licence.length(), URLSpan.class).length > 0);
        assertTrue(AppPreferences.isFirstRun(app));
        // The button finishes the guide and clears the first-run flag.
        guide.findViewById(R.id.button_guid).performClick();
        assertTrue(guide.isFinishing());
        assertFalse(AppPreferences.isFirstRun(app));
    }

    @Test
    public void dialogScreenShowsItsMessageAndClearsTheNotification() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting notification 7 first lets the final size check show that the dialog removed it.
        notifications.notify(7, new android.app.Notification.Builder(app, "default").setSmallIcon(R.drawable.status3).build());
        // Type 3 shows the title it is given; its positive button finishes the activity and
        // cancels notification 7.
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, new Intent(app, DialogActivity.class)
                .putExtra("dialogtitle", "News").putExtra("dialogmessage", "<b>Hello</b>")
                .putExtra("notificationID", 7).putExtra("dialogType", 3)).setup().get();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("News", ((TextView) shown.findViewById(R.id.tv_dialog_title)).getText().toString());
        shown.findViewById(R.id.btn_dialog_positiveButton).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(0, shadowOf(notifications).size());

        // Types 1 and 2 are rating dialogs: the empty title is replaced with the app name, the
        // positive button carries the rate-now label, and pressing it opens this package's store
        // page and finishes the activity.
        for (int type = 1; type <= 2; type++) {
            DialogActivity rate = Robolectric.buildActivity(DialogActivity.class, new Intent(app, DialogActivity.class)
                    .putExtra("dialogtitle", "").putExtra("dialogmessage", "Rate us").putExtra("notificationID", 7)
                    .putExtra("dialogType", type)).setup().get();
            shown = ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.more_app_name), ((TextView) shown.findViewById(R.id.tv_dialog_title)).getText().toString());
            assertEquals(app.getString(R.string.dialog_immediately_score),
                    ((TextView) shown.findViewById(R.id.btn_dialog_positiveButton)).getText().toString());
            shown.findViewById(R.id.btn_dialog_positiveButton).performClick();
            assertEquals("market://details?id=" + app.getPackageName(), shadowOf(rate).getNextStartedActivity().getData().toString());
            assertTrue(rate.isFinishing());
        }
    }
}
