/*
 * Runs one request, driving the handler through onStart, then onResponse or onFailure, then
 * onFinish, and checks a cancel flag between steps. A request that times out or fails with an I/O
 * error is sent again while its retry policy allows. Cancelling from another thread sets the flag
 * and fires onCancel at most once, and never after the run has finished.
 */
package com.calretra.baike.http;

import com.calretra.baike.common.BaiKeLogger;
import com.calretra.baike.util.NullChecks;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RequestTask implements Runnable {

	private final BaseRequest request;
	private final BaseResponseHandler responseHandler;

	private final HttpStack stack;

	/**
	 * Set by cancel and never cleared; read without locking by both the cancelling thread and the
	 * runner.
	 */
	private final AtomicBoolean cancelled = new AtomicBoolean();

	private boolean started;

	/**
	 * Volatile because cancel may read it from another thread; set only after onFinish when no
	 * cancel has arrived.
	 */
	private volatile boolean finished;

	/**
	 * Makes onCancel fire once even when cancel and isCancelled both try to notify.
	 */
	private boolean cancelNotified;

	public RequestTask(HttpStack stack, BaseRequest request, BaseResponseHandler responseHandler) {
		this.stack = stack;
		this.request = (BaseRequest) NullChecks.requireNonNull(request, "request");
		this.responseHandler = (BaseResponseHandler) NullChecks.requireNonNull(responseHandler, "responseHandler");
	}

	/**
	 * Synchronized so that two concurrent calls cannot both pass the cancelNotified check.
	 */
	private synchronized void notifyCancel() {
		if (finished) {
			return;
		}
		if (!cancelled.get()) {
			return;
		}
		if (!cancelNotified) {
			cancelNotified = true;
			responseHandler.onCancel();
		}
	}

	/** Stops the task at its next cancel check; the handler hears onCancel unless it has finished. */
	public void cancel() {
		cancelled.set(true);
		notifyCancel();
	}

	public boolean isDone() {
		return isCancelled() || finished;
	}

	/**
	 * Each call that sees the flag also logs and tries to notify, which is how checks inside run
	 * deliver onCancel.
	 */
	public boolean isCancelled() {
		if (cancelled.get()) {
			BaiKeLogger.logDebugWithTag("http", "user cancelled");
			notifyCancel();
			return true;
		}
		return false;
	}

	@Override
	public void run() {
		if (isCancelled()) {
			return;
		}
		if (!started) {
			started = true;
		}

		responseHandler.onStart();

		if (isCancelled()) {
			return;
		}

		try {
			HttpResponse httpResponse;
			boolean shouldRetry = true;
			try {
				// The loop ends by break after a response or a cancel; when the retry policy
				// declines, the exception is rethrown instead.
				while (shouldRetry && !isCancelled()) {
					try {
						BaiKeLogger.logDebugWithTag("http", "perform request: " + request.getUrl());
						Map<String, String> additionalHeaders = new HashMap<String, String>();
						httpResponse = stack.performRequest(request, additionalHeaders);

						if (isCancelled()) {
							break;
						}
						responseHandler.onResponse(httpResponse);
						break;
					} catch (SocketTimeoutException e) {
						BaiKeLogger.logWarnWithTag("http", "catch SocketTimeoutException");
						shouldRetry = request.getRetryPolicy().attemptRetry();
						if (shouldRetry) {
							BaiKeLogger.logDebugWithTag("http", "do retry. currentRetryCount: " + request.getRetryPolicy().getCurrentRetryCount() + " mMaxNumRetries: " + request.getRetryPolicy().getMaxNumRetries());
						} else {
							throw e;
						}
					} catch (MalformedURLException e) {
						throw new RuntimeException("Bad URL " + request.getUrl(), e);
					} catch (IOException e) {
						if (isCancelled()) {
							break;
						}
						shouldRetry = request.getRetryPolicy().attemptRetry();
						if (shouldRetry) {
							BaiKeLogger.logDebugWithTag("http", "do retry. currentRetryCount: " + request.getRetryPolicy().getCurrentRetryCount() + " mMaxNumRetries: " + request.getRetryPolicy().getMaxNumRetries());
						} else {
							throw e;
						}
					}
				}
			} catch (Exception e) {
				// Any escaping exception, including the RuntimeException for a bad URL, is
				// rewrapped as an IOException that keeps only the message.
				throw new IOException("Unhandled exception: " + e.getMessage());
			}
		} catch (Exception e) {
			BaiKeLogger.logWarnDetailed("http", "makeRequestWithRetries returned error", e);
			if (!isCancelled()) {
				// Status 0 and null headers are passed because no response was obtained.
				responseHandler.onFailure(0, null, e);
			}
		}

		if (isCancelled()) {
			return;
		}

		// Example: a cancel arriving during onFinish leaves finished false, and isDone still
		// reports true through the flag.
		responseHandler.onFinish();
		if (!isCancelled()) {
			finished = true;
		}
	}

}
