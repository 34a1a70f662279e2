// Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats), under the names this app
// calls: an ad service is not rebuilt here.
package com.google.android.gms.ads.formats;

import java.util.List;

/** A content ad. */
public abstract class h extends NativeAd {
    /** Headline. */
    public abstract CharSequence b();

    /** Images, of type {@link b}. */
    public abstract List c();

    /** Body. */
    public abstract CharSequence d();

    /** Logo. */
    public abstract b e();

    /** Call to action. */
    public abstract CharSequence f();

    /** Advertiser. */
    public abstract CharSequence g();
}
