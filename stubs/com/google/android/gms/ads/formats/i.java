// Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats), under the names this app
// calls: an ad service is not rebuilt here.
package com.google.android.gms.ads.formats;

/** Content ad listener: callers override either form; the loader calls the first. */
public abstract class i implements NativeContentAd.OnContentAdLoadedListener {
    public void onContentAdLoaded(h ad) {
        onContentAdLoaded((NativeContentAd) ad);
    }

    @Override
    public void onContentAdLoaded(NativeContentAd ad) {
    }
}
