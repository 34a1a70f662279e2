// Stand-in for Facebook's Audience Network (com.facebook.ads): an ad service is not rebuilt here.
package com.facebook.ads;

/** Anything the ad service loads. */
public interface Ad {
}
