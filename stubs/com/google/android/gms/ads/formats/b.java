// Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats), under the names this app
// calls: an ad service is not rebuilt here.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** An ad image. */
public abstract class b {
    /** The image's drawable. */
    public abstract Drawable a();
}
