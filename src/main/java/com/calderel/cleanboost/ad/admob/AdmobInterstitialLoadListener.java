/*
 * Callbacks for an interstitial ad's lifecycle; a load failure carries an error name string.
 */
package com.calderel.cleanboost.ad.admob;

public interface AdmobInterstitialLoadListener {
    public void onInterstitialAdsLoadSuccess();
    public void onInterstitialAdsShow();
    public void onInterstitialAdsClick();
    public void onInterstitialAdsClosed();
    public void onInterstitialAdsLoadFail(String error);
}
