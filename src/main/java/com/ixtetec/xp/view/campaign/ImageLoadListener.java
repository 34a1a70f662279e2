/*
 * The callback that ImageResources.load calls once the badge bitmap exists.
 */
package com.ixtetec.xp.view.campaign;

/** Told when an image of ImageResources is ready. */
public interface ImageLoadListener {
    void onImageLoaded();
}
