/*
 * Generic Volley request that decodes a JSON body into a caller-given Result subclass and hands it
 * to a success listener, while errors go to the error listener passed to the base class. Optional
 * headers and form parameters are held per request and returned through the base-class hooks.
 */
package com.ck.fun.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ck.fun.data.Result;
import com.ck.fun.util.JLog;
import com.ck.fun.util.JsonUtils;

import java.util.Collections;
import java.util.Map;

public class SimpleRequest<T extends Result> extends Request<T> {

    private final Map<String, String> param;
    private final Response.Listener<T> mListener;
    private Map<String, String> headers;
    private Class<T> clazz;

    /**
     * A null headers map falls back to the base class's default headers.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    public SimpleRequest(int method, String url, Map<String, String> headers,
            Response.Listener<T> listener, Response.ErrorListener errorListener,
            Class<T> clazz) {
        super(method, url, errorListener);
        mListener = listener;
        this.headers = headers;
        this.clazz = clazz;
        // Without a parameter map the request supplies an immutable empty map as its params.
        this.param = Collections.emptyMap();
    }

    public SimpleRequest(int method, String url, Map<String, String> headers,
            Map<String, String> param, Response.Listener<T> listener,
            Response.ErrorListener errorListener, Class<T> clazz) {
        super(method, url, errorListener);
        mListener = listener;
        this.headers = headers;
        this.clazz = clazz;
        this.param = param;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> data;
        try {
            // Decodes the bytes using the charset named in the response headers; any exception
            // while decoding or mapping the JSON is turned into a ParseError carrying the cause.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            JLog.d("simple request resp " + json);
            T result = JsonUtils.fromJson(json, clazz);
            data = Response.success(result,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            JLog.e("############## parse simple response json error ###############");
            JLog.e("parse json error", e);
            data = Response.error(new ParseError(e));
        }
        return data;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // Returned as given by the second constructor, so a null map passed there is returned as
        // null.
        return this.param;
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

}
