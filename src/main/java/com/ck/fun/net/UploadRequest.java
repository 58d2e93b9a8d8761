/*
 * Volley upload request that sends one file parameter plus form fields and parses the JSON reply
 * into a caller-given Result subclass. The single listener is passed to the base constructor and
 * also receives parsed results in deliverResponse.
 */
package com.ck.fun.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ck.fun.api.BaseApi;
import com.ck.fun.data.Result;
import com.ck.fun.util.JLog;
import com.ck.fun.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UploadRequest<T extends Result> extends Request<T> {
    
    /**
     * Uploads get a 20-second timeout and two retries with a backoff multiplier of 2: in Volley's
     * DefaultRetryPolicy each retry adds twice the current timeout, so 20 s, then 60 s, then 180
     * s.
     */
    private static final int IMAGE_TIMEOUT_MS = 20 * 1000;
    private static final int IMAGE_MAX_RETRIES = 2;
    private static final float IMAGE_BACKOFF_MULT = 2f;

    private final List<UploadParam> mUploadParam;
    private final Map<String, String> params;
    private final BaseApi.ResponseListener<T> mListener;
    private Class<T> clazz;

    public UploadRequest(String url, UploadParam avatarParam,
            Map<String, String> param, BaseApi.ResponseListener<T> listener,
            Class<T> clazz) {
        super(9, url, listener);
        setRetryPolicy(new DefaultRetryPolicy(IMAGE_TIMEOUT_MS, IMAGE_MAX_RETRIES,
                IMAGE_BACKOFF_MULT));
        // The list starts with exactly the one parameter passed in, null included.
        mUploadParam = new ArrayList<UploadParam>();
        mUploadParam.add(avatarParam);
        params = param;
        mListener = listener;
        this.clazz = clazz;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> data;
        // Pre-set to empty so the catch block can log whatever text was decoded, or an empty
        // string if decoding itself failed.
        String json = "";
        try {
            json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            JLog.d(" upload result josn " + json);
            T result = JsonUtils.fromJson(json, clazz);
            data = Response.success(result,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            JLog.e("json response " + json);
            JLog.e("parse json error", e);
            data = Response.error(new ParseError(e));
        }
        return data;
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public List<UploadParam> getUploadParam() {
        return mUploadParam;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

}
