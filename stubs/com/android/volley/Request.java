/*
 * Stand-in for the Volley variant the app is written against (the library itself can't be had):
 * a request with a method, a URL, form params, an optional multipart upload and a retry policy.
 */
package com.android.volley;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class Request<T> {
    /** Methods: 0 GET, 1 POST, 8 a download streamed to the request, 9 a multipart upload. */
    public interface Method {
        int GET = 0;
        int POST = 1;
        int DOWNLOAD = 8;
        int UPLOAD = 9;
    }

    /** One file of a multipart upload; {@code in}, when set, is sent instead of the file. */
    public static class UploadParam {
        public InputStream in;
        public String fileKey;
        public String mime;
        public File uploadFile;
    }

    private final int mMethod;
    private final String mUrl;
    private final Response.ErrorListener mErrorListener;
    private boolean mShouldCache = true;
    private volatile boolean mCanceled;
    private RetryPolicy mRetryPolicy = new DefaultRetryPolicy();

    public Request(int method, String url, Response.ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getCacheKey() {
        return mUrl;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    public Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    public List<UploadParam> getUploadParam() {
        return null;
    }

    public Request<?> setShouldCache(boolean shouldCache) {
        mShouldCache = shouldCache;
        return this;
    }

    /** Only GET replies are cached. */
    public boolean shouldCache() {
        // Only GET replies count as cacheable here; Volley's own Request.shouldCache() returns the
        // flag as set, whatever the method.
        return mShouldCache && mMethod == Method.GET;
    }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    /** Called on the worker thread while a body is read: bytes so far of the whole (-1 unknown). */
    protected void onReadProgress(long read, long total) {
    }
}
