// Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats), under the names this app
// calls: an ad service is not rebuilt here.
package com.google.android.gms.ads.formats;

import java.util.List;

/** An app install ad. */
public abstract class f extends NativeAd {
    /** Headline. */
    public abstract CharSequence b();

    /** Images, of type {@link b}. */
    public abstract List c();

    /** Body. */
    public abstract CharSequence d();

    /** Icon. */
    public abstract b e();

    /** Call to action. */
    public abstract CharSequence f();
}
