package com.android.volley.toolbox;

import com.android.volley.VolleyError;

/** Puts a loaded image into its NetworkImageView. */
class NetworkImageListener implements ImageLoader.ImageListener {
    private final NetworkImageView view;
    private final boolean fromLayout;

    NetworkImageListener(NetworkImageView view, boolean fromLayout) {
        this.view = view;
        this.fromLayout = fromLayout;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (response.getBitmap() != null) {
            view.setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
