// Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats), under the names this app
// calls: an ad service is not rebuilt here.
package com.google.android.gms.ads.formats;

/** App install ad listener: callers override either form; the loader calls the first. */
public abstract class g implements NativeAppInstallAd.OnAppInstallAdLoadedListener {
    public void onAppInstallAdLoaded(f ad) {
        onAppInstallAdLoaded((NativeAppInstallAd) ad);
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
    }
}
