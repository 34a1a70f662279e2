// Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats): an ad service is not rebuilt
// here.
package com.google.android.gms.ads.formats;

import java.util.Collections;
import java.util.List;

public class NativeContentAd extends NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final String advertiser;
    private final NativeAd.Image logo;
    private final NativeAd.Image image;

    /**
     * The SDK's NativeContentAd is abstract and comes from a loaded ad; this stub is built
     * directly from the given texts.
     */
    public NativeContentAd(String headline, String body, String callToAction, String advertiser,
            int logoColor, int imageColor) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
        this.logo = new NativeAd.Image(logoColor, 64, 64);
        this.image = new NativeAd.Image(imageColor, 1200, 627);
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public List<NativeAd.Image> getImages() {
        return Collections.singletonList(image);
    }

    public CharSequence getBody() {
        return body;
    }

    public NativeAd.Image getLogo() {
        return logo;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public CharSequence getAdvertiser() {
        return advertiser;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
