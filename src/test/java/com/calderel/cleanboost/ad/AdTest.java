/*
 * Robolectric tests for the ad layer, Admob and Facebook alike. Each test builds a real activity
 * and triggers ad requests through the factories or the load manager. It then idles the main
 * looper so that queued loads and their callbacks run before any view is checked. The
 * single-instance factories are also tested for how they share a loaded ad between screens.
 * Failures are driven by calling onAdError directly and advancing the looper clock.
 */
package com.calderel.cleanboost.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.ad.admob.AdmobAdFactory;
import com.calderel.cleanboost.ad.admob.AdmobAdFactoryBoostShortCut;
import com.calderel.cleanboost.ad.admob.AdmobAdFactoryMemCache;
import com.calderel.cleanboost.ad.admob.AdmobAdFactoryNoService;
import com.calderel.cleanboost.ad.admob.InterstitialAdFactory;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    /**
     * A fresh, fully created activity for each test, since JUnit builds a new AdTest for every
     * test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void idle() {
        // Runs every task already posted to the main looper, which is where the tests expect ad
        // callbacks to land.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private ListView hostList() {
        ListView list = new ListView(activity);
        // Setting R.id.adlist and making the list the content view lets code that searches the
        // activity for that id find it.
        list.setId(R.id.adlist);
        activity.setContentView(list);
        return list;
    }

    @Test
    public void adLoadManagerFillsTheHostListAfterItsHeader() {
        View header = new View(activity);
        // Runs the same flow once for the Facebook path and once for Admob; a new host list each
        // round keeps the first round's adapter out of the second round's count.
        for (boolean admob : new boolean[] { false, true }) {
            ListView list = hostList();
            AdLoadManager manager = AdLoadManager.getInstance();
            manager.initAd(activity, admob);
            manager.fillSpecialLayout(header);
            manager.loadAd();
            idle();

            ListAdapter adapter = list.getAdapter();
            assertEquals(2, adapter.getCount());
            // Position 0 must be the exact header view passed in, and position 1 the single loaded
            // ad.
            assertSame(header, adapter.getView(0, null, list));
            View ad = adapter.getView(1, null, list);
            assertEquals(admob ? "Sample app" : "Sample ad",
                    text(ad, admob ? R.id.appinstall_headline : R.id.nativeAdTitle));
            // Called before the next round reuses the same singleton.
            manager.onDestroy();
        }
    }

    @Test
    public void admobFactoriesShowTheLoadedAdInTheirContainer() {
        LinearLayout a = new LinearLayout(activity);
        AdmobAdFactory factory = new AdmobAdFactory(activity);
        factory.requestAd(a, true, false, true);
        LinearLayout b = new LinearLayout(activity);
        AdmobAdFactoryNoService.getInstance(activity).requestAd(b, true, false);
        LinearLayout c = new LinearLayout(activity);
        AdmobAdFactoryMemCache.getInstance(activity).requestAd(c, false, true);
        LinearLayout d = new LinearLayout(activity);
        AdmobAdFactoryBoostShortCut.getInstance("unit").requestAd(d, activity, true, false);
        // One idle delivers all four pending loads, so the show calls below run on ads that have
        // already loaded.
        idle();

        factory.showAdmobAd();
        AdmobAdFactoryNoService.getInstance(activity).showAdmobAd();
        AdmobAdFactoryMemCache.getInstance(activity).showAdmobAd();
        AdmobAdFactoryBoostShortCut.getInstance("unit").showAdmobAd();
        assertTrue(factory.isLoadSuccess());
        assertEquals("Sample content", text(a, R.id.contentad_headline));
        assertEquals("Stand-in advertiser", text(a, R.id.contentad_advertiser));
        assertEquals("Sample app", text(b, R.id.appinstall_headline));
        assertEquals("Sample content", text(c, R.id.contentad_headline));
        assertEquals("Install", ((TextView) d.findViewById(R.id.appinstall_call_to_action)).getText().toString());
    }

    @Test
    public void interstitialAdIsRequestedAndShown() {
        InterstitialAdFactory factory = new InterstitialAdFactory(activity);
        factory.requestAd();
        idle();
        factory.showAdmobInterstitialAd();

        assertTrue(factory.isShowAd());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void resultFactoryShowsTheAdThatTheHomeScreenPreloaded() {
        // The first call loads under one placement id; the lookup two lines down passes a
        // different id and is still expected to return that loaded instance.
        FaceBookAdBoostResultFactory.getInstance(1, "YOUR_FB_PLACEMENT_ID").initFacebookAd(activity);
        idle();
        FaceBookAdBoostResultFactory factory = FaceBookAdBoostResultFactory.getInstance(1, "YOUR_FACEBOOK_PLACEMENT_ID");
        LinearLayout container = new LinearLayout(activity);

        assertTrue(factory.isLoadSuccess());
        factory.showFaceBookView(activity, container, factory.getNativeAd());
        assertEquals(1, container.getChildCount());
        assertEquals("Sample ad", text(container, R.id.nativeAdTitle));

        // After the listener and the singleton are cleared, getInstance is expected to hand out a
        // new object, as the check further down asserts.
        factory.removeFaceBookAdListener();
        factory.setFactoryNull();
        FaceBookAdJunkCleanFactory junk = FaceBookAdJunkCleanFactory.getInstance(1, "YOUR_FACEBOOK_PLACEMENT_ID");
        junk.initFacebookAd(activity);
        idle();
        assertTrue(junk.isLoadSuccess());
        assertTrue(FaceBookAdBoostResultFactory.getInstance(1, "x") != factory);
        assertNotNull(junk.getNativeAd().get(0).getAdTitle());
    }

    @Test
    public void aFailedLoadIsReportedOnceAndALoadAfterItIsHeard() {
        final int[] heard = new int[2];
        FaceBookAdAppPediaFactory factory = new FaceBookAdAppPediaFactory(1, "YOUR_FACEBOOK_PLACEMENT_ID");
        factory.setAdLoadListener(new FaceBookAdLoadListener() {
            public void onFaceBookAdLoadSuccess(List<NativeAd> ads) {
            }

            public void onFaceBookAdLoadFail() {
                heard[0]++;
            }
        });
        factory.requestAd(activity, false);
        factory.onAdError(new AdError(2, "network"));
        // Advances the looper clock by exactly the factory's delay so that a report scheduled
        // after the error gets to run; a count of 1 shows the failure was reported a single time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FaceBookAdAppPediaFactory.DELAY_MILLIS));
        assertEquals(1, heard[0]);

        hostList();
        FaceBookAdMoreFactory more = new FaceBookAdMoreFactory(activity);
        more.initAdView();
        more.fillSpecialLayout(new View(activity));
        more.addRequestListener(new AdRequestListener() {
            public void onSuccess() {
                heard[1]++;
            }

            public void onFail() {
            }

            public void onLoad() {
            }
        });
        more.loadAds();
        // The error falls between two loads; the second load must still reach onSuccess, and
        // heard[1] being exactly 1 shows the failure itself did not count as a success.
        more.onAdError(new AdError(2, "network"));
        idle();
        more.loadAds();
        idle();
        assertEquals(1, heard[1]);
    }
}
