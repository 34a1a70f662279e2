/*
 * Robolectric tests for the optimization screen and the cache screen. Installed apps are
 * registered through TestApps. Each test then creates the screen and settles the looper so that
 * its background scan can report. Clicks on the rows and the main button are checked against the
 * activities they start and the text shown on screen. The cache test registers a package size too
 * large for an int and checks the cleared total.
 */
package com.calderel.cleanboost.phoneaccelerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.TestApps;
import com.calderel.cleanboost.phoneaccelerate.sysclean.CacheActivity;
import com.calderel.cleanboost.taskmanager.TaskList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OptimizationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void screenShowsTheScanAndItsRowsOpenTheTaskListAndTheCache() {
        TestApps.install("com.example.music", "Music", true);
        TestApps.install("com.example.game", "Game", true);
        SystemOptimizationActivity screen = Robolectric.buildActivity(SystemOptimizationActivity.class).setup().get();
        // Both bars are hidden right after setup, before any scan result arrives.
        assertEquals(View.GONE, screen.findViewById(R.id.weekBar1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.weekBar2).getVisibility());
        TestApps.settle(500);

        // After settling, the cache scan has ended and both installed apps are counted in the
        // running line; the text is passed as the assertion message so a mismatch shows it.
        assertFalse(screen.gettingCache);
        assertTrue(text(screen, R.id.phone_accelerate_text), text(screen, R.id.phone_accelerate_text).startsWith("2 apps running"));
        assertEquals(app.getString(R.string.speed_phone_cache_no), text(screen, R.id.clear_cache_text));
        screen.findViewById(R.id.phone_accelerate).performClick();
        assertEquals(TaskList.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.clear_cache).performClick();
        assertEquals(CacheActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optimizeClosesTheAppsHoldsBackAndRefusesASecondRunSoon() {
        TestApps.install("com.example.music", "Music", true);
        TestApps.install("com.example.game", "Game", true);
        SystemOptimizationActivity screen = Robolectric.buildActivity(SystemOptimizationActivity.class).setup().get();
        TestApps.settle(500);

        screen.findViewById(R.id.system_optimization_ly).performClick();
        // The test expects onKeyDown to return false for back while the optimization is running.
        assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Settles in 100 ms steps, up to 100 times (about ten seconds), for as long as finished
        // stays true.
        for (int i = 0; i < 100 && screen.finished; i++) {
            TestApps.settle(100);
        }
        assertFalse(screen.finished);
        assertTrue(text(screen, R.id.system_optimization_title).startsWith("Performance score: "));
        assertTrue(text(screen, R.id.phone_accelerate_text).startsWith("2 apps closed"));

        // A second run straight after the first is turned away with the good-optimization message,
        // and the screen is left open.
        screen.findViewById(R.id.system_optimization_ly).performClick();
        assertEquals(app.getString(R.string.speed_phone_good_optimization), text(screen, R.id.system_optimization_title));
        assertFalse(screen.finished);
    }

    @Test
    public void cacheScreenClearsAndShowsTheTotal() throws PackageManager.NameNotFoundException {
        // An app keeps 3 GB of cache, more than an int counts.
        TestApps.install("com.example.big", "Big", false);
        PackageInfo big = app.getPackageManager().getPackageInfo("com.example.big", 0);
        PackageStats stats = new PackageStats(big.packageName);
        stats.cacheSize = 3L << 30;
        // Registers the stats with the package manager, so the cache screen finds 3,221,225,472
        // bytes for this package.
        shadowOf(app.getPackageManager()).addPackage(big, stats);
        CacheActivity cache = Robolectric.buildActivity(CacheActivity.class).setup().get();
        TestApps.settle(300);
        cache.findViewById(R.id.button_clear).performClick();
        TestApps.settle(500);

        assertTrue(text(cache, R.id.cache_text), text(cache, R.id.cache_text).endsWith(" of cache cleared"));
        // The full 3 GB must show; a size held in an int could not reach it.
        assertTrue(text(cache, R.id.cache_text), text(cache, R.id.cache_text).startsWith("3GB"));
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Also checks that the app's own manifest requests GET_PACKAGE_SIZE.
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.GET_PACKAGE_SIZE));
    }
}
