/*
 * Subclasses supply the URL, the body and how to read the reply, or a download writer; perform
 * runs the whole exchange on the calling thread and reaches finish whether it succeeds or throws
 * an Exception. finish puts the caller's cookie bundle into the response bundle, so a listener can
 * match a result to its request. cancel only marks the task and does not stop a connection in
 * progress.
 */
package com.ixtetec.common.task;

import android.os.Bundle;

import com.ixtetec.common.http.IHttpRequester;
import com.ixtetec.xp.common.util.IoUtils;
import com.ixtetec.xp.common.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP exchange: its URL, the body it sends and how it reads the reply. The result bundle
 * carries the request bundle under "needData".
 */
public abstract class RequestTask {
    protected final RequestListener listener;
    protected final Bundle requestBundle;
    protected final Bundle responseBundle = new Bundle();
    protected volatile boolean cancelled;

    public RequestTask(RequestListener listener, Bundle cookie) {
        this.listener = listener;
        // A null cookie becomes an empty Bundle, so finish always has a bundle to put under
        // needData.
        this.requestBundle = cookie == null ? new Bundle() : cookie;
    }

    public String getUrl() {
        // Null by default; new URL(null) throws MalformedURLException, which perform logs and
        // reports as failure.
        return null;
    }

    /** Reads the reply; true when it is a success. */
    protected abstract boolean handleResponse(byte[] content) throws Exception;

    protected abstract byte[] buildRequestBody() throws Exception;

    public IHttpRequester.HttpRequestType getRequestType() {
        return IHttpRequester.HttpRequestType.POST;
    }

    /** Writes a downloaded stream out: 0 done, 1 failed, 2 cancelled, 3 to be retried. */
    public int download(InputStream is, Object... extraParams) {
        return 1;
    }

    protected void onProgress(long current, long total) {
    }

    /**
     * Exchanges with the server over HttpURLConnection: POSTs the body and reads the reply, or GETs
     * a download; then reports the outcome.
     */
    public void perform() {
        boolean success = false;
        HttpURLConnection connection = null;
        try {
            // Built before connecting, for downloads too; an exception here ends the exchange as a
            // failure without opening a connection.
            byte[] body = buildRequestBody();
            connection = (HttpURLConnection) new URL(getUrl()).openConnection();
            // Fixed limits of 15 s to connect and 30 s per read; a timeout throws and is reported
            // as failure.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (getRequestType() == IHttpRequester.HttpRequestType.DOWNLOAD) {
                // Any status other than 200 leaves success false and the stream unread.
                if (connection.getResponseCode() == 200) {
                    try (InputStream in = connection.getInputStream()) {
                        // The content length goes in as the first extra parameter, -1 when the
                        // server sends none; only a download result of 0 counts as success.
                        success = download(in, Long.valueOf(connection.getContentLength())) == 0;
                    }
                }
            } else {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                // Closing the output stream before getResponseCode sends the body; a null body
                // sends an empty POST.
                try (OutputStream out = connection.getOutputStream()) {
                    if (body != null) {
                        out.write(body);
                    }
                }
                if (connection.getResponseCode() == 200) {
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        IoUtils.copy(in, reply);
                    }
                    // An exception from handleResponse is caught below and counts as failure.
                    success = handleResponse(reply.toByteArray());
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        finish(success);
    }

    public void cancel() {
        cancelled = true;
    }

    /** Reports the outcome to the listener, unless the request was cancelled. */
    void finish(boolean success) {
        // Done before the cancelled check, so the bundle holds needData even when nobody is told.
        responseBundle.putBundle("needData", requestBundle);
        if (cancelled || listener == null) {
            return;
        }
        if (success) {
            listener.onRequestSuccess(responseBundle);
        } else {
            listener.onRequestFailure(responseBundle);
        }
    }
}
