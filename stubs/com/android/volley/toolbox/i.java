// Stand-in for Volley's image loading (com.android.volley.toolbox), under the names
// NetworkImageView calls.
package com.android.volley.toolbox;

import android.graphics.Bitmap;

/** Puts a loaded image into its NetworkImageView. */
public class i {
    private final NetworkImageView view;
    private final boolean fromLayout;

    public i(NetworkImageView view, boolean fromLayout) {
        this.view = view;
        this.fromLayout = fromLayout;
    }

    void a(Bitmap bitmap) {
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
