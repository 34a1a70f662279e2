/*
 * Robolectric tests of the app's non-view helpers: memory figures and size formatting, the package
 * lists that decide which apps are left alone, the enum-keyed preference stores, the broadcast
 * monitor, and the app's own AsyncTask. Each test uses the Robolectric application as its Context.
 * The shadowed system services, preference files and receivers it sets are limited to that test's
 * sandbox.
 */
package com.calderel.cleanboost.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.util.broadcastmonitor.BroadcastListener;
import com.calderel.cleanboost.util.broadcastmonitor.CBroadcastMonitor;
import com.netqin.system.MemoryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void memoryFiguresUseTheTotalAndTheSystemsAvailableMemory() {
        // The test reads totalMemory before setting any shadow, so the field is already positive
        // at that point.
        assertTrue(NetworkUtils.totalMemory > 0);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Free memory is set to the total minus 300 MiB. That makes used memory 300 MiB, which
        // getUsedMemory reports in whole megabytes as 300.
        info.availMem = NetworkUtils.totalMemory - 300L * 1024 * 1024;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);

        assertEquals(300, NetworkUtils.getUsedMemory(context));
        // Free memory is the system's available figure, returned unchanged in bytes.
        assertEquals(info.availMem, MemoryInfo.getFreeMemory(context));
        // Sizes under 1024 stay in bytes with no decimals. Larger sizes get two decimals: 1536 /
        // 1024 = 1.50 KB, and 3 × 1024 × 1024 gives 3.00 MB.
        assertEquals("500 B", MemoryInfo.formatSize(500));
        assertEquals("1.50 KB", MemoryInfo.formatSize(1536));
        assertEquals("3.00 MB", MemoryInfo.formatSize(3L * 1024 * 1024));
        // The delta is zero, so the rounded value must be exactly the double 2.35.
        assertEquals(2.35, AppFilter.roundTo(2.345, 2), 0);
    }

    @Test
    public void whiteListIgnoreListAndBlackListAreSeparateStores() {
        AppPreferences.addToWhiteList(context, "com.example.kept");
        AppPreferences.addIgnoredPackage(context, "com.example.closed");

        assertTrue(AppPreferences.isInWhiteList(context, "com.example.kept"));
        // The white list and the ignore list are kept apart, so a package added to one never shows
        // up in the other.
        assertFalse(AppPreferences.isIgnoredPackage(context, "com.example.kept"));
        assertTrue(AppPreferences.isIgnoredPackage(context, "com.example.closed"));
        assertFalse(AppPreferences.isInWhiteList(context, "com.example.closed"));
        // A null package name gives false instead of an exception.
        assertFalse(AppPreferences.isIgnoredPackage(context, null));

        // The phone package is protected without being on any list.
        assertTrue(AppFilter.isProtected(context, new RunningAppInfo("com.android.phone")));
        // Being on the white list alone does not make a package protected here.
        assertFalse(AppFilter.isProtected(context, new RunningAppInfo("com.example.kept")));
        // An entry in the black_list_preference file, keyed and valued by the package name, is
        // enough to make the package protected. Because commit writes synchronously, the next
        // check already sees it.
        context.getSharedPreferences("black_list_preference", Context.MODE_PRIVATE).edit()
                .putString("com.example.kept", "com.example.kept").commit();
        assertTrue(AppFilter.isProtected(context, new RunningAppInfo("com.example.kept")));
    }

    @Test
    public void preferenceStoresKeyValuesByTheEnumName() {
        NQSPFStore store = NQSPFManager.getInstance(context).defaultPrefs;
        // With nothing stored yet, the caller's default of true comes back.
        assertTrue(store.getBoolean(NQSPFManager.EnumDefault.auto_start_protect, true));

        store.putBoolean(NQSPFManager.EnumDefault.auto_start_protect, false);
        NQSPFManager.getInstance(context).netQinPrefs.putString(NQSPFManager.EnumNetQin.feedback_email, "a@b.c");

        // The write lands in the shared preferences file named default, keyed by the enum
        // constant's name.
        assertFalse(context.getSharedPreferences("default", Context.MODE_PRIVATE)
                .getBoolean("auto_start_protect", true));
        assertEquals("a@b.c", NQSPFManager.getInstance(context).netQinPrefs
                .getString(NQSPFManager.EnumNetQin.feedback_email, ""));
        // The contact store, asked for the same key, returns the caller's default. Each store
        // therefore has its own file.
        assertEquals("", NQSPFManager.getInstance(context).contactPrefs
                .getString(NQSPFManager.EnumNetQin.feedback_email, ""));
    }

    @Test
    public void broadcastMonitorHandsEachIntentToItsListener() {
        final List<String> heard = new ArrayList<String>();
        Context app = RuntimeEnvironment.getApplication();
        // Registering a receiver for an app-defined action needs an explicit exported flag on
        // recent API levels.
        app.registerReceiver(new CBroadcastMonitor(new BroadcastListener() {
            public void onBroadcast(Intent intent) {
                heard.add(intent.getAction());
            }
        }), new IntentFilter("com.calderel.cleanboost.PING"), Context.RECEIVER_NOT_EXPORTED);
        app.sendBroadcast(new Intent("com.calderel.cleanboost.PING"));
        // Broadcasts are delivered on the main looper. Without draining it, the list would still
        // be empty at the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // The listener hears the action exactly once.
        assertEquals("[com.calderel.cleanboost.PING]", heard.toString());
    }

    @Test
    public void asyncTaskRunsItsCallbacksInOrderAndOnlyOnce() throws Exception {
        final List<String> calls = new ArrayList<String>();
        // Each callback records whether it ran on the main looper, so the expected string checks
        // both order and thread.
        AsyncTask task = new AsyncTask() {
            @Override
            protected void onPreExecute() {
                calls.add("pre:" + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            protected Object doInBackground(Object... params) {
                // The background step runs off the main looper and gets the argument given to
                // execute.
                calls.add("background:" + (Looper.myLooper() == Looper.getMainLooper()) + ":" + params[0]);
                // The published value reaches onProgressUpdate only once the main looper is
                // drained.
                publishProgress(50);
                return "done";
            }

            @Override
            protected void onProgressUpdate(Object... values) {
                calls.add("progress:" + values[0]);
            }

            @Override
            protected void onPostExecute(Object result) {
                calls.add("post:" + result);
            }
        };
        task.execute("x");
        // This waits at most 500 × 10 ms, about 5 s, draining the main looper each round so
        // progress and result callbacks can run. It stops as soon as the result is recorded.
        for (int i = 0; i < 500 && !calls.contains("post:done"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("[pre:true, background:false:x, progress:50, post:done]", calls.toString());
        try {
            // A second execute must throw IllegalStateException. If it returned normally, the
            // AssertionError, which the catch does not match, would fail the test.
            task.execute("again");
            throw new AssertionError("a task runs once");
        } catch (IllegalStateException expected) {
        }
    }
}
