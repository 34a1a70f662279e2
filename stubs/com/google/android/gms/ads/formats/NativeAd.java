// Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats): an ad service is not rebuilt
// here.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;

public abstract class NativeAd {
    public static class Image {
        private final int color;
        private final int width;
        private final int height;

        Image(int color, int width, int height) {
            this.color = color;
            this.width = width;
            this.height = height;
        }

        /**
         * A solid colour of the stored size, not a downloaded picture.
         */
        public Drawable getDrawable() {
            ShapeDrawable drawable = new ShapeDrawable();
            drawable.getPaint().setColor(color);
            drawable.setIntrinsicWidth(width);
            drawable.setIntrinsicHeight(height);
            return drawable;
        }
    }
}
