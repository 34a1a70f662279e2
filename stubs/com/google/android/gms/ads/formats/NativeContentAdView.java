// Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats), under the names this app
// calls: an ad service is not rebuilt here.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The frame of a content ad: it keeps the views that show each of the ad's parts. */
public class NativeContentAdView extends FrameLayout {
    private View headline;
    private View body;
    private View callToAction;
    private View advertiser;
    private View image;
    private View logo;
    private NativeAd nativeAd;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the headline view. */
    public void a(View view) {
        headline = view;
    }

    public View a() {
        return headline;
    }

    /** Sets the body view. */
    public void b(View view) {
        body = view;
    }

    public View b() {
        return body;
    }

    /** Sets the call-to-action view. */
    public void c(View view) {
        callToAction = view;
    }

    public View c() {
        return callToAction;
    }

    /** Sets the advertiser view. */
    public void d(View view) {
        advertiser = view;
    }

    public View d() {
        return advertiser;
    }

    /** Sets the image view. */
    public void e(View view) {
        image = view;
    }

    public View e() {
        return image;
    }

    /** Sets the logo view. */
    public void f(View view) {
        logo = view;
    }

    public View f() {
        return logo;
    }

    /** Registers the ad shown in this frame. */
    public void a(NativeAd ad) {
        setNativeAd(ad);
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }
}
