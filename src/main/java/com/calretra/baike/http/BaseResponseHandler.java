/*
 * Sits between a finished HTTP exchange and the subclass callbacks. onResponse drains the body
 * into memory and onFailure covers exchanges without a usable response; both hand a Runnable to
 * deliver. deliver either runs it inline or posts it to the Handler captured at construction, so
 * the thread that builds the handler decides where handleResponse and handleFailure run.
 */
package com.calretra.baike.http;

import android.os.Handler;
import android.os.Looper;

import com.calretra.baike.common.BaiKeLogger;
import com.calretra.baike.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Turns a response into handleResponse (2xx, with the body's bytes) or handleFailure (the status,
 * 0 when no response came). Callbacks run on the request's pool thread when usePoolThread is
 * set, else on the looper of the thread that created the handler.
 */
public abstract class BaseResponseHandler {
    private final boolean usePoolThread;
    private final Handler handler;

    public BaseResponseHandler(boolean usePoolThread) {
        this.usePoolThread = usePoolThread;
        // Read on the constructing thread; when it has no looper, or usePoolThread is set, handler
        // stays null and callbacks run inline on whichever thread calls onResponse or onFailure.
        Looper looper = Looper.myLooper();
        this.handler = usePoolThread || looper == null ? null : new Handler(looper);
    }

    /** Synchronous handlers call back on the thread that ran the request. */
    public boolean isSynchronous() {
        return handler == null;
    }

    public boolean usesPoolThread() {
        return usePoolThread;
    }

    public abstract void handleResponse(byte[] data);

    public abstract void handleFailure(int statusCode);

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onCancel() {
        BaiKeLogger.logDebugWithTag("http", "request cancelled");
    }

    /** Reads and closes the body, then reports it. */
    public void onResponse(HttpResponse response) throws IOException {
        final int status = response.getStatusCode();
        // A missing body or content stream leaves data empty, so a 204 reaches handleResponse with
        // a zero-length array.
        InputStream in = response.getBody() == null ? null : response.getBody().getContent();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (in != null) {
                byte[] buffer = new byte[4096];
                int read;
                // Copies in 4096-byte chunks until read returns -1; an IOException here closes the
                // stream and propagates, so neither callback runs.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } finally {
            StreamUtils.closeQuietly(in);
        }
        final byte[] data = out.toByteArray();
        deliver(new Runnable() {
            @Override
            public void run() {
                // Only 200 to 299 counts as success; a 304 or 404 goes to handleFailure with that
                // status.
                if (status >= 200 && status < 300) {
                    handleResponse(data);
                } else {
                    handleFailure(status);
                }
            }
        });
    }

    public void onFailure(final int statusCode, Map headers, Throwable error) {
        BaiKeLogger.logWarnWithCause("request failed: " + statusCode, error);
        deliver(new Runnable() {
            @Override
            public void run() {
                handleFailure(statusCode);
            }
        });
    }

    private void deliver(Runnable callback) {
        if (handler == null) {
            callback.run();
        } else {
            handler.post(callback);
        }
    }
}
