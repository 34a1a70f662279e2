// Stand-in for Volley's image loading (com.android.volley.toolbox), under the names
// NetworkImageView calls.
package com.android.volley.toolbox;

/** A pending image request. */
public class f {
    private final String url;
    volatile boolean cancelled;

    f(String url) {
        this.url = url;
    }

    /** Cancels the request. */
    public void a() {
        cancelled = true;
    }

    /** The requested URL. */
    public String c() {
        return url;
    }
}
