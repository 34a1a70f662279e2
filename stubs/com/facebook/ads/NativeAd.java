// Stand-in for Facebook's Audience Network (com.facebook.ads): an ad service is not rebuilt here.
// A loaded ad is one plain placeholder: fixed texts, a solid icon and cover of a known size, and a
// rating.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    private static int nextId = 1;

    private final String placementId;
    private final String id;
    private boolean loaded;
    private AdListener adListener;
    private View registeredView;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
        this.id = placementId + "#" + (nextId++);
    }

    /** Fills this ad with the placeholder, as the service's answer would. */
    void markLoaded() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getId() {
        return id;
    }

    public String getAdTitle() {
        return loaded ? "Sample ad" : null;
    }

    public String getAdBody() {
        return loaded ? "A placeholder ad from the stand-in ad service." : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Install" : null;
    }

    public String getAdSocialContext() {
        return loaded ? "Placeholder" : null;
    }

    public Image getAdIcon() {
        return loaded ? new Image(Color.rgb(0x3b, 0x59, 0x98), 128, 128) : null;
    }

    public Image getAdCoverImage() {
        return loaded ? new Image(Color.rgb(0x8b, 0x9d, 0xc3), 1200, 627) : null;
    }

    public Rating getAdStarRating() {
        return loaded ? new Rating(4.5, 5) : null;
    }

    /**
     * Ignored here; the real method sets whether video media plays by itself.
     */
    public void setMediaViewAutoplay(boolean autoplay) {
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** Clicking the registered view reports a click to the ad's listener. */
    public void registerViewForInteraction(View view) {
        registeredView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked(NativeAd.this);
                }
            }
        });
    }

    public void unregisterView() {
        if (registeredView != null) {
            registeredView.setOnClickListener(null);
            registeredView = null;
        }
    }

    public void destroy() {
        unregisterView();
        adListener = null;
        loaded = false;
    }

    /**
     * Sets a drawn placeholder at once, where the real method downloads from the image's URL.
     */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
        if (image != null && view != null) {
            view.setImageDrawable(image.toDrawable());
        }
    }

    public static class Image {
        private final int color;
        private final int width;
        private final int height;

        Image(int color, int width, int height) {
            this.color = color;
            this.width = width;
            this.height = height;
        }

        /** Placeholder images are drawn here, not fetched, so they have no address. */
        public String getUrl() {
            return null;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        ShapeDrawable toDrawable() {
            ShapeDrawable drawable = new ShapeDrawable();
            drawable.getPaint().setColor(color);
            drawable.setIntrinsicWidth(width);
            drawable.setIntrinsicHeight(height);
            return drawable;
        }
    }

    public static class Rating {
        private final double value;
        private final double scale;

        Rating(double value, double scale) {
            this.value = value;
            this.scale = scale;
        }

        public double getValue() {
            return value;
        }

        public double getScale() {
            return scale;
        }
    }
}
