package com.calretra.baike;

import android.content.Context;

import com.calretra.baike.common.ApiUrls;
import com.calretra.baike.common.BaiKeLogger;
import com.calretra.baike.http.RequestQueue;
import com.calretra.baike.request.info.BaiKeInfoRequest;
import com.calretra.baike.response.info.BaiKeInfoResponseHandler;

import java.lang.ref.WeakReference;

public final class RequestSender {
	private static WeakReference        appContext;

	private static RequestQueue httpExecutor;

	public static synchronized Context getContext() {
		return appContext != null ? (Context) appContext.get() : null;
	}

	/**
	 * Holds only the application context, weakly, and replaces the reference once it has been
	 * cleared. The queue is created once and then reused.
	 */
	private static synchronized void initialize(final Context context) {
		if (appContext == null || appContext.get() == null)
			appContext = new WeakReference(context.getApplicationContext());
		if (httpExecutor == null)
			httpExecutor = new RequestQueue();
	}

	/**
	 * initialize runs even when requester is null, so context must be non-null whenever no live
	 * application context is held.
	 */
	public static void sendRequest(Context context, Requester requester) {
		initialize(context);
		if (requester != null) {
			BaiKeLogger.logDebugWithTag("sdk", requester.toString());
			BaiKeInfoRequest request = new BaiKeInfoRequest(ApiUrls.getBaseUrl(), requester.packageName, requester.signature, requester.connectTimeoutMillis, requester.readTimeOutMs, requester.maxRetryCount);
			BaiKeInfoResponseHandler handler = new BaiKeInfoResponseHandler(requester.packageName, requester.requestListener);
			// The caller's own context, not the application context, keys the queue's per-context
			// tracking.
			httpExecutor.enqueue(context, request, handler);
		} else {
			BaiKeLogger.logDebug("requester is null, can't send http request");
		}
	}
}
