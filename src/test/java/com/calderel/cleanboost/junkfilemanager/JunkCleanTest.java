/*
 * Robolectric tests for junk scanning and cleaning, run against a temporary directory registered
 * as external storage. Each test places files of chosen sizes there and registers per-package
 * cache figures with the storage stats service. It then polls the scan activity until its list
 * adapter appears. The tests check how results are grouped and that only ticked entries are
 * deleted. They also check that stats arriving after a cancel are ignored, and what the result
 * screen shows, including when a later intent reaches a screen that is already open.
 */
package com.calderel.cleanboost.junkfilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.TestApps;
import com.calderel.cleanboost.ad.FaceBookAdJunkCleanFactory;
import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.data.NqFile;
import com.calderel.cleanboost.junkfilemanager.ui.JunkCleanActivity;
import com.calderel.cleanboost.junkfilemanager.ui.JunkCleanResult;
import com.calderel.cleanboost.junkfilemanager.ui.JunkFileAdapter;
import com.calderel.cleanboost.junkfilemanager.ui.NqFileGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh directory for each test instance, so files from one test never appear in another
     * test's scan.
     */
    private final File root;

    public JunkCleanTest() throws IOException {
        root = java.nio.file.Files.createTempDirectory("sdcard").toFile();
        // Pointing external storage at the directory and marking it mounted lets the scanner walk
        // it as the SD card.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private File file(String path, long size) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        // Creates the file empty after making its parent folders; setLength then gives it the
        // requested size without writing any data, so an 11 MiB file is quick to build.
        new FileOutputStream(file).close();
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        raf.setLength(size);
        raf.close();
        return file;
    }

    private JunkCleanActivity scan() {
        JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        // Polls in 100 ms steps, at most 400 times (about 40 seconds), until the scan has set an
        // adapter on the list; while the adapter is still null, the scan has not yet delivered.
        for (int i = 0; i < 400 && ((ExpandableListView) activity.findViewById(R.id.expandablelist)).getExpandableListAdapter() == null; i++) {
            TestApps.settle(100);
        }
        return activity;
    }

    @Test
    public void scanGroupsTheJunkAndCleanDeletesTheTickedFiles() throws IOException {
        TestApps.install("com.example.music", "Music", false);
        // Music keeps 3 GB of cache, more than an int counts.
        StorageStats stats = new StorageStats();
        // 3L << 30 is 3,221,225,472 bytes, above Integer.MAX_VALUE of 2,147,483,647.
        stats.cacheBytes = 3L << 30;
        shadowOf((StorageStatsManager) app.getSystemService(Context.STORAGE_STATS_SERVICE))
                .addStorageStats(StorageManager.UUID_DEFAULT, "com.example.music", Process.myUserHandle(), stats);
        File download = file("download/movie.mp4", 2048);
        // 11 MiB, or 11,534,336 bytes, is the one file the test expects to land in the large-file
        // group.
        File large = file("backup/old.zip", 11L * 1024 * 1024);
        File apk = file("apps/tool.apk", 4096);

        JunkCleanActivity activity = scan();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandablelist);
        // Four groups in all; the test reads group 1 as the app caches and group 3 as the large
        // files.
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clean_largefile_checkbox).getVisibility());
        NqFile largest = (NqFile) list.getExpandableListAdapter().getChild(3, 0);
        assertEquals("old.zip", largest.getName());
        // Large files start unticked; the group box clicked below is what selects it.
        assertFalse(largest.isCleanable());
        assertEquals(3L << 30, ((NqFile) list.getExpandableListAdapter().getChild(1, 0)).getSizeBytes());
        // The static total must hold the full 3,221,225,472 bytes; a figure truncated to int would
        // not match.
        assertEquals(3L << 30, (long) JunkFileScanner.scannedBytes);

        // Ticks every row of the large-file group through its group box.
        View group = list.getExpandableListAdapter().getGroupView(3, true, null, list);
        group.findViewById(R.id.check_box).performClick();
        activity.findViewById(R.id.button_cleanup).performClick();
        // Gives the background delete time to finish before the files are checked.
        TestApps.settle(500);

        assertFalse(large.exists());
        // Only the ticked group is removed, so the download and the apk both remain.
        assertTrue(download.exists());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(JunkCleanResult.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getLongExtra("clean_file_size", -1));
        assertTrue(apk.exists());
    }

    @Test
    public void anApkRowShowsItsOwnFileWhileItsLabelLoads() throws IOException {
        NqFile first = new NqFile(file("apps/first.apk", 4096));
        NqFile second = new NqFile(file("apps/second.apk", 4096));
        first.setType(NqFile.FileType.APKFILE);
        second.setType(NqFile.FileType.APKFILE);
        ArrayList groups = new ArrayList(Arrays.asList(new NqFileGroup("apks", Arrays.asList(first, second))));
        JunkFileAdapter adapter = new JunkFileAdapter(app, groups, null);

        // A null convertView makes the adapter inflate a new row; settling lets the first apk's
        // label load finish.
        View row = adapter.getChildView(0, 0, false, null, null);
        TestApps.settle(500);
        assertEquals("first.apk", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // Reuses that same row for the second apk; the name is expected to switch to second.apk at
        // once rather than keep the first file's.
        adapter.getChildView(0, 1, false, row, null);
        assertEquals("second.apk", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void statsThatArriveAfterACancelAreDropped() {
        JunkScanner scanner = new JunkScanner(app);
        scanner.installedApps = new ArrayList();
        // The cancel comes before any stats, so both callbacks below arrive late and statsReceived
        // must stay 0.
        scanner.cancel();
        PackageStatsObserver observer = new PackageStatsObserver(scanner);
        observer.onGetStatsCompleted(new PackageStats("com.example.music"), true);
        observer.onGetStatsCompleted(new PackageStats("com.example.music"), true);
        assertEquals(0, scanner.statsReceived);
    }

    @Test
    public void cleaningWithNothingTickedSaysSo() throws IOException {
        file("download/movie.mp4", 2048);
        JunkCleanActivity activity = scan();
        // With only a download file found and nothing ticked, the click is expected to show a
        // toast and leave the screen open.
        activity.findViewById(R.id.button_cleanup).performClick();

        assertEquals(app.getString(R.string.no_checked_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resultShowsWhatWasCleanedWithTheAdAndCloses() {
        // Preloads the shared junk-clean ad and stamps the ad start time, so the result screen has
        // an ad ready to show.
        FaceBookAdJunkCleanFactory.getInstance(1, "YOUR_FACEBOOK_PLACEMENT_ID").initFacebookAd(app);
        AppPreferences.setJunkStartFbTime(app, System.currentTimeMillis());
        ActivityController<JunkCleanResult> screen = Robolectric.buildActivity(JunkCleanResult.class,
                JunkCleanResult.createIntent(app, 2L * 1024 * 1024, 1, 0)).setup();
        TestApps.settle(5000);
        // The open screen shows the result of a later clean.
        screen.newIntent(JunkCleanResult.createIntent(app, 3L * 1024 * 1024, 2, 1));
        JunkCleanResult result = screen.get();
        TestApps.settle(5000);

        // 3 MiB, or 3,145,728 bytes, is expected to read as "3.0".
        assertEquals("3.0", ((TextView) result.findViewById(R.id.clean_trunk_num)).getText().toString());
        // Swaps the non-breaking spaces in the formatted text for plain ones before comparing.
        assertEquals("Deleted 2 files. Cleared 1 app caches.",
                ((TextView) result.findViewById(R.id.clean_junk_desc)).getText().toString().replace('\u00a0', ' '));
        assertEquals("Sample ad", ((TextView) result.findViewById(R.id.nativeAdTitle)).getText().toString());
        result.findViewById(R.id.finish_btn).performClick();
        assertTrue(result.isFinishing());
    }
}
