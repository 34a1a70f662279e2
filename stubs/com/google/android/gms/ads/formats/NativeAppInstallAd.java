// Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats): an ad service is not rebuilt
// here.
package com.google.android.gms.ads.formats;

import java.util.Collections;
import java.util.List;

public class NativeAppInstallAd extends NativeAd {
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

    public CharSequence getHeadline() {
        return headline;
    }

    /**
     * Always exactly one image here; a real ad may have several.
     */
    public List<NativeAd.Image> getImages() {
        return Collections.singletonList(image);
    }

    public CharSequence getBody() {
        return body;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
