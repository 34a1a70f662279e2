/*
 * Callbacks for native ad load success, display, click and failure.
 */
package com.calderel.cleanboost.ad.admob;

public interface AdmobLoadListener {
    public void onAdsLoadSuccess();
    public void onAdsShow();
    public void onAdsClick();
    public void onAdsLoadFail(String error);
}
