package com.calderel.cleanboost.ad;

import com.facebook.ads.NativeAd;

import java.util.List;

/**
 * Told when a Facebook factory's ads have loaded or failed.
 */
public interface FaceBookAdLoadListener {
    void onFaceBookAdLoadSuccess(List<NativeAd> ads);

    void onFaceBookAdLoadFail();
}
