package com.calretra.baike;

import android.content.Context;

import com.calretra.baike.model.AppBaiKeInfo;

/**
 * Request settings with chainable setters. Both timeouts default to 5000 ms and retries default to
 * 0.
 */
public class Requester {
    public static final int DEFAULT_MAX_RETRY_COUNT = 0;
    public static final int DEFAULT_TIMEOUT_MS = 5000;
    int connectTimeoutMillis;
    final String packageName;
    RequestListener requestListener;
    String signature;
    int readTimeOutMs;
    int maxRetryCount;

    /**
     * Uses an empty signature.
     */
    public Requester(String packageName) {
        this(packageName, "");
    }

    public Requester(String packageName, String signature) {
        this.packageName = packageName;
        this.signature = signature;
        connectTimeoutMillis = DEFAULT_TIMEOUT_MS;
        readTimeOutMs = DEFAULT_TIMEOUT_MS;
        maxRetryCount = DEFAULT_MAX_RETRY_COUNT;
    }

    /**
     * RequestSender copies the timeouts and retry count when the request is built, so setter calls
     * made afterwards do not change a request already sent.
     */
    public void request(Context context) {
        RequestSender.sendRequest(context, this);
    }

    public static interface RequestListener {
        public void onResponse(AppBaiKeInfo resp);

        public void onFailure(int statusCode);
    }

    /**
     * A negative value throws IllegalArgumentException; 0 is accepted.
     */
    public Requester setConnectTimeOut(int timeoutMillis) {
        if (timeoutMillis < 0) {
            throw new IllegalArgumentException("timeoutMillis < 0");
        }
        this.connectTimeoutMillis = timeoutMillis;
        return this;
    }

    /**
     * Unlike the timeouts, this value is not range-checked and is stored as given.
     */
    public Requester setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
        return this;
    }

    public Requester setReadTimeOut(int timeoutMillis) {
        if (timeoutMillis < 0) {
            throw new IllegalArgumentException("timeoutMillis < 0");
        }
        this.readTimeOutMs = timeoutMillis;
        return this;
    }

    public Requester setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
        return this;
    }

    public Requester setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    @Override
    public String toString() {
        return "Requester{" +
                "connectTimeoutMillis=" + connectTimeoutMillis +
                ", packageName='" + packageName + '\'' +
                ", signature='" + signature + '\'' +
                ", readTimeOutMs=" + readTimeOutMs +
                ", maxRetryCount=" + maxRetryCount +
                ", requestListener=" + requestListener +
                '}';
    }
}
