// Stand-in for Facebook's Audience Network (com.facebook.ads): an ad service is not rebuilt here.
// loadAds answers on the main looper with one placeholder ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {
    private final Context context;
    private final String placementId;
    private final List<NativeAd> ads = new ArrayList<NativeAd>();
    private Listener listener;
    private int next;

    /**
     * adCount is ignored here: every load yields exactly one ad.
     */
    public NativeAdsManager(Context context, String placementId, int adCount) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Never fails, so onAdError is never called, while the real manager reports errors such as no
     * fill.
     */
    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NativeAd ad = new NativeAd(context, placementId);
                ad.markLoaded();
                ads.clear();
                ads.add(ad);
                next = 0;
                if (listener != null) {
                    listener.onAdsLoaded();
                }
            }
        });
    }

    /**
     * Empty: this stub never refreshes.
     */
    public void disableAutoRefresh() {
    }

    public int getUniqueNativeAdCount() {
        return ads.size();
    }

    /** Hands the loaded ads out in turn, starting over after the last. */
    public NativeAd nextNativeAd() {
        if (ads.isEmpty()) {
            return null;
        }
        NativeAd ad = ads.get(next % ads.size());
        next++;
        return ad;
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }
}
