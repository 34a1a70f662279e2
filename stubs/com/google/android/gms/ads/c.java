// Stand-in for Google Mobile Ads (com.google.android.gms.ads), under the names this app calls: an ad
// service is not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.g;
import com.google.android.gms.ads.formats.i;

/** The ad loader's builder under its other name. */
public class c extends AdLoader.Builder {
    public c(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    public c a(g listener) {
        forAppInstallAd(listener);
        return this;
    }

    public c a(i listener) {
        forContentAd(listener);
        return this;
    }

    public c a(AdListener listener) {
        withAdListener(listener);
        return this;
    }
}
