// Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats), under the names this app
// calls: an ad service is not rebuilt here.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The frame of an app install ad: it keeps the views that show each of the ad's parts. */
public class NativeAppInstallAdView extends FrameLayout {
    private View headline;
    private View callToAction;
    private View icon;
    private View body;
    private View store;
    private View image;
    private NativeAd nativeAd;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the headline view. */
    public void a(View view) {
        headline = view;
    }

    public View a() {
        return headline;
    }

    /** Sets the call-to-action view. */
    public void b(View view) {
        callToAction = view;
    }

    public View b() {
        return callToAction;
    }

    /** Sets the icon view. */
    public void c(View view) {
        icon = view;
    }

    public View c() {
        return icon;
    }

    /** Sets the body view. */
    public void d(View view) {
        body = view;
    }

    public View d() {
        return body;
    }

    /** Sets the store view. */
    public void e(View view) {
        store = view;
    }

    /** The image view, set with {@link #f(View)}. */
    public View e() {
        return image;
    }

    /** Sets the image view. */
    public void f(View view) {
        image = view;
    }

    /** Registers the ad shown in this frame. */
    public void a(NativeAd ad) {
        setNativeAd(ad);
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }
}
