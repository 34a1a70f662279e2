/*
 * Sends one GET or POST over HttpURLConnection and packs the status, the first value of each
 * header and, when the status allows, the body stream into an HttpResponse. One SSLSocketFactory
 * is built at construction and reused for every https URL this instance opens. performRequest
 * copies the extra headers onto the connection and writes a POST body if there is one. It then
 * reads the status and, based on it, decides whether to attach the body.
 */
package com.calretra.baike.http;

import com.calretra.baike.common.BaiKeLogger;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class HttpUrlStack implements HttpStack {

	/**
	 * Null when createSocketFactory failed; shared by every request made through this instance.
	 */
	private final SSLSocketFactory socketFactory;

	public HttpUrlStack() {
		socketFactory = createSocketFactory();
	}

	/**
	 * getInputStream throws for error statuses such as 404, so the error stream is used instead,
	 * and that stream can itself be null. The stream is passed on unread and left open here.
	 * Content length is -1 when the server sent none.
	 */
	private static ResponseBody readResponse(final HttpURLConnection connection) {
		ResponseBody body = new ResponseBody();
		InputStream result;
		try {
			result = connection.getInputStream();
		} catch (IOException e) {
			result = connection.getErrorStream();
		}

		body.setContent(result);
		body.setContentLength(connection.getContentLength());
		body.setContentEncoding(connection.getContentEncoding());
		body.setContentType(connection.getContentType());
		return body;
	}

	/**
	 * An empty key store loaded from a null stream gives key managers with no client keys. Null
	 * trust managers make SSLContext.init use the platform's default trust managers. Any failure
	 * is logged and null is returned.
	 */
	private static SSLSocketFactory createSocketFactory() {
		SSLSocketFactory factory = null;
		try {
			KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
			ks.load(null, null);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
			kmf.init(ks, null);
			KeyManager[] keyManagers = kmf.getKeyManagers();
			SSLContext context = SSLContext.getInstance("SSL");
			TrustManager[] trustManagers = null;
			context.init(keyManagers, trustManagers, new SecureRandom());
			factory = context.getSocketFactory();
		} catch (Exception e) {
			BaiKeLogger.logWarnWithCause("http", e);
		}

		return factory;
	}

	@Override
	public HttpResponse performRequest(BaseRequest request, Map<String, String> additionalHeaders) throws IOException {
		String url = request.getUrl();
		HashMap<String, String> map = new HashMap<String, String>();
		map.putAll(Collections.<String, String> emptyMap());
		map.putAll(additionalHeaders);
		URL parsedUrl = new URL(url);
		HttpURLConnection connection = (HttpURLConnection) parsedUrl.openConnection();
		connection.setConnectTimeout(request.getConnectTimeout());
		connection.setReadTimeout(request.getReadTimeout());
		connection.setUseCaches(false);
		connection.setDoInput(true);
		// The cast holds only for https URLs, which is why the protocol is checked first.
		if ("https".equals(parsedUrl.getProtocol())) {
			((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
		}

		// addRequestProperty appends, so a name already set on the connection gets a second value
		// rather than being replaced.
		for (String headerName : map.keySet()) {
			connection.addRequestProperty(headerName, map.get(headerName));
		}

		// Method code 0 means GET and 1 means POST; any other value throws before anything is
		// sent.
		switch (request.getMethod()) {
		case 0:
			connection.setRequestMethod("GET");
			break;
		case 1:
			connection.setRequestMethod("POST");
			byte[] postBody = request.getBody();
			if (postBody != null) {
				// Output must be enabled before getOutputStream is called. The content type is
				// added before writing because request headers cannot change once the connection
				// is open.
				connection.setDoOutput(true);
				connection.addRequestProperty("Content-Type", request.getBodyContentType());
				DataOutputStream out = new DataOutputStream(connection.getOutputStream());
				try {
					out.write(postBody);
				} catch (IOException e) {
					// On a failed write the connection is dropped before the exception propagates;
					// the finally block still closes the stream.
					connection.disconnect();
					throw e;
				} finally {
					out.close();
				}
			}
			break;
		default:
			throw new IllegalStateException("Unknown method type.");
		}

		// The first getResponseCode call sends the request and waits for the reply; -1 means the
		// reply was not valid HTTP.
		if (connection.getResponseCode() == -1) {
			connection.disconnect();
			throw new IOException("Could not retrieve response code from HttpUrlConnection.");
		}

		HttpResponse response = new HttpResponse();
		response.setStatusCode(connection.getResponseCode());
		response.setStatusMessage(connection.getResponseMessage());
		int responseCode = connection.getResponseCode();
		// informational, 204 and 304 responses carry no body
		boolean hasResponseBody = !(100 <= responseCode && responseCode < 200 || responseCode == 204 || responseCode == 304);
		// Example: 404 is outside 100 to 199 and is not 204 or 304, so its error stream becomes
		// the body; 101 gets none.
		if (hasResponseBody) {
			response.setBody(readResponse(connection));
		}

		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			// The null key holds the status line, so it is skipped; only the first value of a
			// repeated header is kept.
			if (header.getKey() != null) {
				response.addHeader(header.getKey(), header.getValue().get(0));
			}
		}

		return response;
	}

}
