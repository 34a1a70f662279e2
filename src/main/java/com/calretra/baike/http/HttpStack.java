package com.calretra.baike.http;

import java.io.IOException;
import java.util.Map;

/**
 * IOException from an implementation is retried by RequestTask according to the request's retry
 * policy.
 */
public interface HttpStack {
	/**
	 * Performs an HTTP request with the given parameters.
	 * 
	 * @return the {@link HttpResponse}.
	 */
	HttpResponse performRequest(BaseRequest request, Map<String, String> additionalHeaders) throws IOException;
}
