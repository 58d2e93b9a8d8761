/* Stand-in for Volley's NetworkResponse; mHttpEntity carries the open body of a streamed download. */
package com.android.volley;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

public class NetworkResponse {
    /** The body of a method-8 request, left open for the request to read. */
    public static class HttpEntity {
        private final InputStream content;
        private final long length;

        public HttpEntity(InputStream content, long length) {
            this.content = content;
            this.length = length;
        }

        public boolean isStreaming() {
            return content != null;
        }

        public InputStream getContent() {
            return content;
        }

        public long getContentLength() {
            return length;
        }
    }

    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;
    public final HttpEntity mHttpEntity;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, HttpEntity entity) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
        this.mHttpEntity = entity;
    }

    public NetworkResponse(byte[] data, Map<String, String> headers) {
        this(200, data, headers, null);
    }
}
