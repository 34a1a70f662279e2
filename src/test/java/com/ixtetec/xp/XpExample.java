/*
 * Runs the SDK end to end as a printed walkthrough that checks little itself. XpTest.startServer
 * supplies the server and the SDK's URLs, and a listener sets a flag that XpTest.waitFor polls
 * until the campaign load finishes. The recorded show and click are then awaited as a count on the
 * server. A wait that never succeeds throws an AssertionError, so the server is stopped only when
 * every step worked.
 */
package com.ixtetec.xp;

import android.app.Application;

import com.calderel.cleanboost.TestApps;
import com.ixtetec.xp.model.CampaignList;
import com.ixtetec.xp.view.campaign.CampaignEventRecorder;
import com.ixtetec.xp.view.campaign.CampaignListListener;
import com.ixtetec.xp.view.campaign.CampaignManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.xp.PromotionServer;

/**
 * The promotion SDK example (see README): starts the stand-in server, points the SDK at it through
 * TestSettings, loads the campaigns, records a show and a click, uploads the events, and prints what
 * it got and what the server counted.
 */
@RunWith(RobolectricTestRunner.class)
public class XpExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PromotionServer server = XpTest.startServer();
        final CampaignManager manager = CampaignManager.getInstance(app);
        // One-element array, because the anonymous listener may only capture effectively final
        // locals.
        final boolean[] loaded = new boolean[1];
        manager.addListener(new CampaignListListener() {
            public void onCampaignsChanged() {
                loaded[0] = true;
            }
        });
        manager.loadCampaigns(app);
        XpTest.waitFor(() -> loaded[0]);
        CampaignList campaigns = manager.getVisibleCampaigns();
        System.out.println("campaigns: " + campaigns);

        CampaignEventRecorder recorder = CampaignEventRecorder.getInstance(app);
        // Needs at least two visible campaigns, one for the show and another for the click.
        recorder.recordShow(campaigns.get(0));
        recorder.recordClick(campaigns.get(1));
        XpTest.waitFor(() -> server.getEventCount() == 3);
        TestApps.settle(200);
        System.out.println("events the server counted: " + server.getEventCount());
        server.stop();
    }
}
