/*
 * Stores a request's fixed method and URL with timeouts that change over its life, plus a
 * RetryPolicy built in the constructor. Each attemptRetry call counts a retry and grows the owning
 * request's timeouts in place, so callers read the getters again after it. Body and content type
 * come from overridable hooks that default to no body and a binary type.
 */
package com.calretra.baike.http;

/**
 * An HTTP request: method 0 GET or 1 POST, its URL and timeouts, and the retries allowed after a
 * timeout or an I/O error, each retry stretching the timeouts by the backoff factor.
 */
public abstract class BaseRequest {
    private final int method;
    private final String url;
    private final RetryPolicy retryPolicy;
    private int connectTimeout;
    private int readTimeout;

    public BaseRequest(int method, String url, int connectTimeout, int readTimeout, int maxRetries, float backoff) {
        this.method = method;
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.retryPolicy = new RetryPolicy(maxRetries, backoff);
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    /** The POST body, which subclasses give in getPostData. */
    public byte[] getBody() {
        return getPostData();
    }

    public byte[] getPostData() {
        return null;
    }

    public String getBodyContentType() {
        return "application/octet-stream";
    }

    public String getContentType() {
        return getBodyContentType();
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /**
     * Non-static, so attemptRetry can rewrite the enclosing request's connectTimeout and
     * readTimeout.
     */
    public final class RetryPolicy {
        private final int maxNumRetries;
        private final float backoff;
        private int currentRetryCount;

        RetryPolicy(int maxNumRetries, float backoff) {
            this.maxNumRetries = maxNumRetries;
            this.backoff = backoff;
        }

        /** Counts a retry and stretches the timeouts; false once the retries are used up. */
        public boolean attemptRetry() {
            currentRetryCount++;
            // Each call adds timeout times backoff, truncated: 10000 with backoff 0.5 becomes
            // 15000, then 22500; a backoff of 0 leaves it unchanged. The timeouts grow even on the
            // call that returns false.
            connectTimeout += (int) (connectTimeout * backoff);
            readTimeout += (int) (readTimeout * backoff);
            // With maxNumRetries 2, the first and second calls return true and the third returns
            // false.
            return currentRetryCount <= maxNumRetries;
        }

        public int getCurrentRetryCount() {
            return currentRetryCount;
        }

        public int getMaxNumRetries() {
            return maxNumRetries;
        }
    }
}
