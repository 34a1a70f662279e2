// Stand-in for Google Mobile Ads (com.google.android.gms.ads), under the names this app calls: an ad
// service is not rebuilt here.
package com.google.android.gms.ads;

/** The request builder under its other name. */
public class f extends AdRequest.Builder {
}
