// Stand-in for Google Mobile Ads (com.google.android.gms.ads): an ad service is not rebuilt here.
// loadAd answers on the main looper with one placeholder ad of each kind asked for.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
    private final Context context;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final AdListener adListener;

    AdLoader(Builder builder) {
        context = builder.context;
        installListener = builder.installListener;
        contentListener = builder.contentListener;
        adListener = builder.adListener;
    }

    /**
     * The request is ignored and every load succeeds. The real loader delivers one ad of one
     * requested kind, but this stub delivers one ad of every kind registered, then calls
     * onAdLoaded, and never calls onAdFailedToLoad.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (installListener != null) {
                    NativeAppInstallAd ad = new NativeAppInstallAd(
                            "Sample app", "A placeholder app from the stand-in ad service.", "Install",
                            Color.rgb(0x33, 0x99, 0x33), Color.rgb(0x99, 0xcc, 0x99));
                    installListener.onAppInstallAdLoaded(ad);
                }
                if (contentListener != null) {
                    NativeContentAd ad = new NativeContentAd(
                            "Sample content", "A placeholder article from the stand-in ad service.", "Open",
                            "Stand-in advertiser", Color.rgb(0x33, 0x66, 0x99), Color.rgb(0x99, 0xbb, 0xdd));
                    contentListener.onContentAdLoaded(ad);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public static class Builder {
        final Context context;
        final String adUnitId;
        NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;
        NativeContentAd.OnContentAdLoadedListener contentListener;
        AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            installListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
