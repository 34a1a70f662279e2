// Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats), under the names this app
// calls: an ad service is not rebuilt here.
package com.google.android.gms.ads.formats;

import java.util.Collections;
import java.util.List;

public class NativeContentAd extends h {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final String advertiser;
    private final NativeAd.Image logo;
    private final NativeAd.Image image;

    public NativeContentAd(String headline, String body, String callToAction, String advertiser,
            int logoColor, int imageColor) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
        this.logo = new NativeAd.Image(logoColor, 64, 64);
        this.image = new NativeAd.Image(imageColor, 1200, 627);
    }

    @Override
    public CharSequence b() {
        return headline;
    }

    @Override
    public List c() {
        return Collections.singletonList(image);
    }

    @Override
    public CharSequence d() {
        return body;
    }

    @Override
    public NativeAd.Image e() {
        return logo;
    }

    @Override
    public CharSequence f() {
        return callToAction;
    }

    @Override
    public CharSequence g() {
        return advertiser;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
