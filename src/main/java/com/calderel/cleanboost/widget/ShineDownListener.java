/*
 * Adds no behavior: each frame sets the shine's offset and refreshes, exactly as on the way up.
 */
package com.calderel.cleanboost.widget;

/**
 * Brings the shine back down; the frames are handled as on the way up.
 */
class ShineDownListener extends ShineUpListener {
    ShineDownListener(ShineDrawable shine) {
        super(shine);
    }
}
