/*
 * Robolectric tests of the screen that lists network-using apps for closing, and of the
 * accessibility service that presses buttons in the settings app-details page. The picker test
 * installs two apps and marks one ignored before the activity starts. It then works through
 * select-all, the empty-selection toast, the app-type dialog, a manual tick and the kill button,
 * reading each app's ticked state from the list adapter. The service tests swap in node trees,
 * feed window-state events and check which nodes were clicked and when the back action follows.
 */
package com.calderel.cleanboost.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.TestApps;
import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.services.AccessibilityMonitorService;
import com.calderel.cleanboost.util.RunningAppInfo;
import com.calderel.cleanboost.taskmanager.DelayedAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KillPickerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private CurrentNetAppWidget open() {
        TestApps.install("com.example.music", "Music", true);
        TestApps.install("com.example.game", "Game", true);
        // The game is put on the ignore list before the activity is built, so the first list
        // already reflects it.
        AppPreferences.addIgnoredPackage(app, "com.example.game");
        return Robolectric.buildActivity(CurrentNetAppWidget.class).setup().get();
    }

    /**
     * This is a linear search of the adapter. It returns null when the package is absent, which
     * the check for the app's own package relies on.
     */
    private static RunningAppInfo app(ListView list, String packageName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            RunningAppInfo info = (RunningAppInfo) list.getAdapter().getItem(i);
            if (info.packageName.equals(packageName)) {
                return info;
            }
        }
        return null;
    }

    @Test
    public void pickerListsNetworkAppsTicksAndKillsThem() {
        CurrentNetAppWidget picker = open();
        assertEquals(app.getString(R.string.widget_title), ((TextView) picker.findViewById(R.id.activity_name)).getText().toString());
        ListView list = picker.getListView();
        // This app uses the network too, but is never offered for closing.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(null, app(list, app.getPackageName()));
        // An ignored app starts unticked, and other apps start ticked.
        assertTrue(app(list, "com.example.music").isSelected(app));
        assertFalse(app(list, "com.example.game").isSelected(app));

        // Select-all works as a toggle. The first click ticks everything, including the game, and
        // the second click unticks everything, including the music app.
        picker.findViewById(R.id.more_select_all).performClick();
        assertTrue(app(list, "com.example.game").isSelected(app));
        picker.findViewById(R.id.more_select_all).performClick();
        assertFalse(app(list, "com.example.music").isSelected(app));
        // With nothing ticked, kill shows the "select an app" toast instead of closing anything.
        picker.findViewById(R.id.kill).performClick();
        assertEquals(app.getString(R.string.more_select_app_tokill), ShadowToast.getTextOfLatestToast());

        picker.findViewById(R.id.widget_shift_apps).performClick();
        Dialog shift = ShadowDialog.getLatestDialog();
        // The dialog's message area holds the options list as its first child. Clicking row 0
        // dismisses the dialog and reloads the apps.
        ListView options = (ListView) ((android.view.ViewGroup) shift.findViewById(R.id.ll_dialog_message)).getChildAt(0);
        options.performItemClick(null, 0, 0);
        assertFalse(shift.isShowing());
        list = picker.getListView();
        assertEquals(2, list.getAdapter().getCount());

        // User apps: the music app is ticked again, and the ignored game is ticked by hand.
        int game = list.getAdapter().getItem(0) == app(list, "com.example.game") ? 0 : 1;
        // onListItemClick is called directly rather than through a touch, so a row view is built
        // from the adapter at the game's position.
        View row = list.getAdapter().getView(game, null, list);
        picker.onListItemClick(list, row, game, 0);
        picker.findViewById(R.id.kill).performClick();
        TestApps.settle(3000);
        // Two closed apps means the re-ticked music app and the hand-ticked game. The toast text
        // is passed as the failure message so the actual text shows when the assertion fails.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("2 apps closed"));

        picker.findViewById(R.id.cancel).performClick();
        // Cancel finishes the activity.
        assertTrue(picker.isFinishing());
    }

    private static AccessibilityEvent windowOfSettings(String className) {
        // This builds a window-state change event from the settings package, with the given window
        // class.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.android.settings");
        event.setClassName(className);
        return event;
    }

    /** A window whose only child is an enabled button. */
    private static AccessibilityNodeInfo window(AccessibilityNodeInfo button) {
        button.setEnabled(true);
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        // The child is attached through the shadow so the service finds the button under the
        // active window's root.
        shadowOf(root).addChild(button);
        return root;
    }

    @Test
    public void accessibilityServicePressesForceStopAndConfirmsItBeforeLeaving() {
        // The service is created but not connected. Its active root comes only from the shadow.
        AccessibilityMonitorService service = Robolectric.buildService(AccessibilityMonitorService.class).create().get();
        AccessibilityNodeInfo forceStop = AccessibilityNodeInfo.obtain();
        forceStop.setText("Force stop");
        // On the details page, the service clicks the Force stop button found under the current
        // root.
        shadowOf(service).setRootInActiveWindow(window(forceStop));
        service.onAccessibilityEvent(windowOfSettings("com.android.settings.applications.InstalledAppDetailsTop"));
        AccessibilityNodeInfo ok = AccessibilityNodeInfo.obtain();
        ok.setViewIdResourceName("android:id/button1");
        ok.setText("OK");
        // The root is then replaced by a dialog whose positive button has the system id button1.
        // The AlertDialog event makes the service click it.
        shadowOf(service).setRootInActiveWindow(window(ok));
        service.onAccessibilityEvent(windowOfSettings("android.app.AlertDialog"));

        // Each button receives exactly one click.
        assertEquals(Arrays.asList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(forceStop).getPerformedActions());
        assertEquals(Arrays.asList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(ok).getPerformedActions());
        // Right after confirming there is no back action yet. After waiting, exactly one
        // GLOBAL_ACTION_BACK follows.
        assertTrue(shadowOf(service).getGlobalActionsPerformed().isEmpty());
        TestApps.settle(600);
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK), shadowOf(service).getGlobalActionsPerformed());
        // The delayed action can be stopped once the app is closed.
        new DelayedAction().stop();
    }

    @Test
    public void accessibilityServiceLeavesADetailsPageWithNothingToStop() {
        AccessibilityMonitorService service = Robolectric.buildService(AccessibilityMonitorService.class).create().get();
        // No root is set here, so the details page offers nothing to press.
        service.onAccessibilityEvent(windowOfSettings("com.android.settings.applications.InstalledAppDetailsTop"));
        TestApps.settle(600);

        assertEquals(1, shadowOf(service).getGlobalActionsPerformed().size());
        // The single global action is 1, the value of GLOBAL_ACTION_BACK, so the service still
        // leaves the page.
        assertEquals(Integer.valueOf(1), shadowOf(service).getGlobalActionsPerformed().get(0));
        // After the event, the static appCache holds an entry for the settings package.
        assertTrue(AccessibilityMonitorService.appCache.containsKey("com.android.settings"));
    }
}
