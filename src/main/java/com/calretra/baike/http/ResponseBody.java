package com.calretra.baike.http;

import java.io.InputStream;

/**
 * Holder for a response entity. Nothing here closes the content stream. contentType and
 * contentEncoding have setters but no getters.
 */
public final class ResponseBody {
    private InputStream content;
    private String      contentType;
    private String      contentEncoding;
    private long        contentLength;

    public final long getContentLength() {
        return contentLength;
    }

    /**
     * HttpEntity reports -1 when the length is unknown.
     */
    public final void setContentLength(long value) {
        contentLength = value;
    }

    public final void setContent(InputStream content) {
        this.content = content;
    }

    public final void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public final InputStream getContent() {
        return content;
    }

    public final void setContentEncoding(String contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

}
