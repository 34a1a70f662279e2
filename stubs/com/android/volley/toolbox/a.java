// Stand-in for Volley's image loading (com.android.volley.toolbox), under the names
// NetworkImageView calls.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

/** The image loader: fetches a URL's image off the main thread and hands it to the listener. */
public class a {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Starts loading; the returned container can cancel it. */
    public f a(final String url, final i listener) {
        final f container = new f(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = new URL(url).openStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!container.cancelled) {
                            listener.a(result);
                        }
                    }
                });
            }
        }).start();
        return container;
    }
}
