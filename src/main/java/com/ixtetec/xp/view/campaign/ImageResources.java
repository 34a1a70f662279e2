/*
 * Draws the editor's choice badge once into a shared static bitmap and then notifies the caller's
 * listener.
 */
package com.ixtetec.xp.view.campaign;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** The badges the promotion views draw, made once. */
public final class ImageResources {
    /** The editor's choice badge: a gold disc. */
    public static Bitmap editorChoiceBitmap;

    /**
     * Synchronized on the class, so concurrent load calls don't both draw the bitmap. The listener
     * is called on every call, whether or not the bitmap already existed.
     */
    public static synchronized void load(ImageLoadListener listener) {
        if (editorChoiceBitmap == null) {
            editorChoiceBitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
            // A radius of 24 centred at (24, 24) fills the 48 by 48 bitmap edge to edge.
            new Canvas(editorChoiceBitmap).drawCircle(24, 24, 24, paint);
        }
        listener.onImageLoaded();
    }
}
