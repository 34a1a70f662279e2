/*
 * Robolectric tests that drive the promotion SDK against a local PromotionServer. setUp starts a
 * fresh server for each test and points every TestSettings URL at it, and tearDown stops it. SDK
 * work runs on background threads and the main looper, so each test starts its calls and then
 * polls with waitFor until a condition holds or the test fails. The tests cover campaign loading
 * and merging in CampaignManager, event upload after one failed reply, and the list, custom-list
 * and logo tasks with their database, broadcast and storage results. They also cover the reward
 * wall and promotion banner views opening apps.
 */
package com.ixtetec.xp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calderel.cleanboost.TestApps;
import com.ixtetec.common.task.BaseTask;
import com.ixtetec.common.task.TaskListener;
import com.ixtetec.common.test.TestSettings;
import com.ixtetec.xp.common.db.CampaignDBAdapter;
import com.ixtetec.xp.common.util.StorageHelper;
import com.ixtetec.xp.model.CampaignItem;
import com.ixtetec.xp.model.CampaignList;
import com.ixtetec.xp.task.CampaignListTask;
import com.ixtetec.xp.task.CustomCampaignListTask;
import com.ixtetec.xp.task.LogoCallback;
import com.ixtetec.xp.task.LogoTask;
import com.ixtetec.xp.task.PromotionListTask;
import com.ixtetec.xp.task.RewardListTask;
import com.ixtetec.xp.view.ListRewardView;
import com.ixtetec.xp.view.PromotionCampaignView;
import com.ixtetec.xp.view.campaign.CampaignEventRecorder;
import com.ixtetec.xp.view.campaign.CampaignListListener;
import com.ixtetec.xp.view.campaign.CampaignManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

import stubs.xp.PromotionServer;

@RunWith(RobolectricTestRunner.class)
public class XpTest {
    /**
     * Robolectric's application, created fresh for each test method.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private PromotionServer server;

    /** Starts the stand-in and points the SDK's test settings at it. */
    static PromotionServer startServer() throws Exception {
        PromotionServer server = new PromotionServer("stubs/stubs/xp");
        // start gives the server's base URL, and each endpoint below is that base plus a path, so
        // every SDK request reaches this one server; for example, event uploads go to base +
        // "/events".
        String base = server.start();
        com.ixtetec.CommonDefine.ENABLE_EXTRA_TEST_FILE = true;
        TestSettings.Settings settings = TestSettings.getInstance().getSettings();
        settings.campaignListUrl = base + "/campaigns";
        settings.defaultCampaignListUrl = base + "/rewards";
        settings.alternateCampaignListUrl = base + "/promotions";
        settings.customCampaignListUrl = base + "/custom";
        settings.eventUploadUrl = base + "/events";
        return server;
    }

    /** Waits until the condition holds, letting background threads and the main looper run. */
    static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // The condition is checked before each settle, so one that already holds costs no wait; at
        // most 200 rounds of TestApps.settle(50) are tried.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            TestApps.settle(50);
        }
        // One last check after the loop; if the condition is still false, assertTrue throws and
        // fails the test instead of hanging.
        assertTrue(condition.call());
    }

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // Installs com.example.music on the Robolectric device before each test, so the SDK's
        // installed-app checks have a package to find.
        TestApps.install("com.example.music", "Music", false);
    }

    @After
    public void tearDown() {
        // Each test gets its own server from setUp, so counts such as getEventCount reflect only
        // that test's server.
        server.stop();
    }

    @Test
    public void campaignsLoadSortedWithClicksKeptAndInstalledAppsHidden() throws Exception {
        final CampaignManager manager = CampaignManager.getInstance(app);
        final int[] changes = new int[1];
        manager.addListener(new CampaignListListener() {
            public void onCampaignsChanged() {
                // If this is called off the main looper, the assertion throws before the
                // increment, so the wait below fails as well.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                changes[0]++;
            }
        });
        manager.loadCampaigns(app);
        // Exactly one change is awaited, so a second notification from the same load could make
        // waitFor fail.
        waitFor(() -> changes[0] == 1);

        CampaignList all = manager.getAllCampaigns();
        // All three campaigns in the manager's order, c2 first; getAllCampaigns keeps installed
        // ones too.
        assertEquals(Arrays.asList("c2", "c1", "c3"), Arrays.asList(all.get(0).getId(), all.get(1).getId(), all.get(2).getId()));
        // Two of the three stay visible: c3, shown as installed on the next line, is left out.
        assertEquals(2, manager.getVisibleCampaigns().size());
        assertTrue(all.getCampaignItemById("c3").isInstalled());

        // A click survives into a manager made for another context, through the saved recent ids.
        manager.markClicked(all.getCampaignItemById("c1"));
        // The recent ids are saved before the second manager is made, so that manager can read the
        // click back.
        manager.saveRecentIds(app);
        // JSON copies of the loaded items, so the merge starts from new objects rather than the
        // ones markClicked changed.
        CampaignList fresh = new CampaignList();
        for (int i = 0; i < all.size(); i++) {
            fresh.add(CampaignItem.fromJson(all.get(i).toJson()));
        }
        CampaignManager again = CampaignManager.getInstance(new android.content.ContextWrapper(app));
        again.mergeCampaigns(app, fresh);
        // Polled rather than checked at once, because the merge's result shows up on the second
        // manager only later.
        waitFor(() -> again.getVisibleCampaigns().size() == 2);
        assertEquals(1, again.getAllCampaigns().getCampaignItemById("c1").getClicked());
        // c2 stays at zero, so the click was not spread to other items.
        assertEquals(0, again.getAllCampaigns().getCampaignItemById("c2").getClicked());
    }

    @Test
    public void showsAndClicksAreUploadedAndAnErrorReplyKeepsThemPending() throws Exception {
        // Built straight from JSON, so the recorder is tested without first loading campaigns from
        // the server.
        CampaignItem item = CampaignItem.fromJson(new org.json.JSONObject(
                "{\"id\":\"c1\",\"adId\":\"a1\",\"name\":\"Music Player\",\"packageName\":\"com.example.player\"}"));
        CampaignEventRecorder recorder = CampaignEventRecorder.getInstance(app);

        // Arms a failure for the next upload only.
        server.failNextEventUpload();
        recorder.recordShow(item);
        recorder.uploadEvents(app);
        // A fixed pause, because there is nothing positive to wait for: the point is that no event
        // is counted after the failed upload.
        TestApps.settle(1000);
        assertEquals(0, server.getEventCount());

        // The failed show is sent again with the click; the show is not recorded twice.
        recorder.recordClick(item);
        // Two means the pending show plus the click; a show stored twice would give three.
        waitFor(() -> server.getEventCount() == 2);
    }

    @Test
    public void listsAreFetchedIntoTheDatabaseAndLogosIntoStorage() throws Exception {
        // One flag per task, each set from onTaskResult's success value: 0 for the promotion list,
        // 2 for the campaign list and 1 for the custom list.
        final boolean[] done = new boolean[3];
        // A background refresh tells the server that the user is not active.
        PromotionListTask.getInstance(app, true, new TaskListener() {
            public void onTaskResult(boolean success) {
                done[0] = success;
            }

            public void onTaskFinished() {
            }
        }, false);
        waitFor(() -> done[0]);
        assertEquals("0", server.getLastActiveConnect());
        // Unlike the call above, run() is called on the task returned here.
        CampaignListTask.getInstance(app, false, new TaskListener() {
            public void onTaskResult(boolean success) {
                done[2] = success;
            }

            public void onTaskFinished() {
            }
        }, false).run();
        waitFor(() -> done[2]);
        assertEquals("0", server.getLastActiveConnect());
        // Asked not to run, the reward task sends nothing.
        assertFalse(((BaseTask) RewardListTask.fetchRewards(app, false, null, true)).isRunning());
        // The fetched promotion list is read back from the database rather than the task, with p1
        // first.
        assertEquals("p1", new CampaignDBAdapter(app).getPromotionCampaigns().get(0).getId());
        // A broadcast with the promotion-list success action must have been sent; Robolectric's
        // shadow keeps every broadcast intent.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.ixtetec.xp.action.LOAD_PROMOTION_LIST_SUCCESS".equals(i.getAction())));

        CampaignList custom = new CampaignList();
        custom.add(CampaignItem.fromJson(new org.json.JSONObject("{\"id\":\"c2\"}")));
        CustomCampaignListTask.fetchCustomCampaigns(app, false, custom, new TaskListener() {
            public void onTaskResult(boolean success) {
                done[1] = success;
            }

            public void onTaskFinished() {
            }
        });
        waitFor(() -> done[1]);

        final String[] fetched = new String[1];
        // The icon URL is built from the campaign list URL: base + "/campaigns" becomes base +
        // "/files/icon.png".
        String url = TestSettings.getInstance().getSettings().campaignListUrl.replace("/campaigns", "/files/icon.png");
        LogoTask.fetchLogo(app, url, null, true, new LogoCallback() {
            public void onSuccess(String fileUrl) {
                fetched[0] = fileUrl;
            }

            public void onFailure(String fileUrl) {
            }
        }, 0);
        waitFor(() -> fetched[0] != null);
        // The download must land under the storage root as a non-empty icon.png, the same name as
        // the URL's last segment.
        assertTrue(new File(StorageHelper.getInstance(app).getRootPath(), "icon.png").length() > 0);

        // The cached fetch of an image tells its caller too.
        fetched[0] = null;
        LogoTask.fetchLogoCached(app, url, true, new LogoCallback() {
            public void onSuccess(String fileUrl) {
                fetched[0] = fileUrl;
            }

            public void onFailure(String fileUrl) {
            }
        }, 0);
        waitFor(() -> fetched[0] != null);
    }

    /** The picture a reward row's icon shows, or null. */
    private static Bitmap icon(ListView rows, int row) {
        // Assumes each row is a ViewGroup whose first child is the icon ImageView; a drawable that
        // is not a BitmapDrawable counts as no icon.
        Drawable drawable = ((ImageView) ((ViewGroup) rows.getChildAt(row)).getChildAt(0)).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rewardWallAndPromotionBannerShowAndOpenTheirApps() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListRewardView wall = new ListRewardView(activity, null);
        activity.setContentView(wall);
        // The wall's second child is taken to be its list.
        final ListView rows = (ListView) wall.getChildAt(1);
        // The adapter appears and fills asynchronously; two reward items are awaited.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertEquals("Chess", ((CampaignItem) rows.getAdapter().getItem(0)).getName());
        // The two rows share the server's one icon, and each shows it.
        waitFor(() -> rows.getChildCount() == 2 && icon(rows, 0) != null && icon(rows, 1) != null);
        // getView with a null convertView builds a fresh row for item 0, and clicking that row
        // must start an activity.
        rows.getAdapter().getView(0, null, rows).performClick();
        // getNextStartedActivity takes the intent off Robolectric's record, so the banner check
        // below sees only the banner's intent.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertTrue(opened.getDataString().endsWith("/files/com.example.chess.apk"));

        PromotionCampaignView banner = new PromotionCampaignView(activity, null);
        activity.setContentView(banner);
        waitFor(() -> banner.getVisibility() == android.view.View.VISIBLE);
        // Once visible, the banner's first child holds the campaign title.
        assertEquals("Weather today", ((TextView) banner.getChildAt(0)).getText().toString());
        banner.performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("com.example.weather.apk"));
        assertNotNull(RewardSdk.getAvailableApps());
        assertFalse(RewardSdk.getAvailableApps().isEmpty());
    }
}
