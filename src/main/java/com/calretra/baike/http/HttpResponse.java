/*
 * Plain mutable holder of one response's status, message, body and headers; nothing is validated.
 */
package com.calretra.baike.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Filled by HttpUrlStack. Body stays null for 1xx, 204 and 304 responses.
 */
public final class HttpResponse {
	/**
	 * Stays 0 until setStatusCode is called.
	 */
	private int statusCode;
	private String statusMessage;
	private ResponseBody body;
	private Map headers;

	public HttpResponse() {
		// Headers live in a HashMap, so their arrival order is not kept.
		headers = new HashMap();
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setBody(ResponseBody body) {
		this.body = body;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	/**
	 * One value per name. Adding a header name again replaces the earlier value.
	 */
	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public ResponseBody getBody() {
		return body;
	}
}
