/*
 * Declares only the request kinds that RequestTask.perform switches on.
 */
package com.ixtetec.common.http;

public interface IHttpRequester {
    /** POST sends the request body and reads the reply; DOWNLOAD GETs a file. */
    enum HttpRequestType {
        POST, DOWNLOAD
    }
}
