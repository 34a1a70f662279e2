// Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats), under the names this app
// calls: an ad service is not rebuilt here.
package com.google.android.gms.ads.formats;

import java.util.Collections;
import java.util.List;

public class NativeAppInstallAd extends f {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final NativeAd.Image icon;
    private final NativeAd.Image image;

    public NativeAppInstallAd(String headline, String body, String callToAction, int iconColor, int imageColor) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = new NativeAd.Image(iconColor, 96, 96);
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
        return icon;
    }

    @Override
    public CharSequence f() {
        return callToAction;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
