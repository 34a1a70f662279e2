package com.android.volley.toolbox;

import com.android.volley.VolleyError;

/** Puts a loaded image into its NetworkImageView. */
class NetworkImageListener implements ImageLoader.ImageListener {
    private final NetworkImageView view;

    NetworkImageListener(NetworkImageView view) {
        this.view = view;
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
