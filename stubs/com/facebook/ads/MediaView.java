// Stand-in for Facebook's Audience Network (com.facebook.ads): an ad service is not rebuilt here.
// Shows the ad's cover image.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MediaView extends ImageView {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows a solid placeholder at once; the real view loads the ad's media.
     */
    public void setNativeAd(NativeAd ad) {
        setScaleType(ScaleType.FIT_XY);
        NativeAd.downloadAndDisplayImage(ad.getAdCoverImage(), this);
    }
}
