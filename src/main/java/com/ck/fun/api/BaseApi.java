/*
 * Shared base for the HTTP API classes. One static Volley RequestQueue is created lazily from
 * Joker.S_CONTEXT and is shared by every instance and by the image loader. Subclasses build GET or
 * POST SimpleRequests whose single listener receives both success and error callbacks. User
 * requests are signed by hashing the login type, the timestamp and SIGN_KEY, then sent with the
 * parameters built by genDefaultPostParam.
 */
package com.ck.fun.api;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.ck.fun.Joker;
import com.ck.fun.consts.Const;
import com.ck.fun.data.Result;
import com.ck.fun.data.UserInfo;
import com.ck.fun.net.SimpleRequest;
import com.ck.fun.util.JLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有接口请求的基类：共用一个请求队列，提供请求的生成、取消、签名等方法
 */
public class BaseApi {
    protected static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
    private static RequestQueue S_QUEUE;

    /**
     * Every instance takes the same shared queue when constructed, so no API object may be created
     * before Joker.onCreate has set S_CONTEXT.
     */
    protected final RequestQueue mRequestQueue = getRequestQueue();

    /**
     * 请求成功与失败都关心的监听器
     */
    public interface ResponseListener<T> extends Response.Listener<T>, Response.ErrorListener {
    }

    /**
     * 只需要覆盖关心的回调
     */
    public static class SimpleResponseListener<T> implements ResponseListener<T> {
        @Override
        public void onResponse(T response) {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one queue.
     */
    public static synchronized RequestQueue getRequestQueue() {
        if (S_QUEUE == null) {
            S_QUEUE = Volley.newRequestQueue(Joker.S_CONTEXT);
        }
        return S_QUEUE;
    }

    protected <T extends Result> SimpleRequest<T> genGetRequest(String url, Class<T> clazz, ResponseListener<T> l) {
        // The same listener object is passed as both the success and the error listener.
        return new SimpleRequest<T>(Request.Method.GET, url, null, l, l, clazz);
    }

    protected <T extends Result> SimpleRequest<T> genPostRequest(String url, Class<T> clazz,
            Map<String, String> params, ResponseListener<T> l) {
        return new SimpleRequest<T>(Request.Method.POST, url, null, params, l, l, clazz);
    }

    protected void cancelRequest(String url) {
        mRequestQueue.cancel(url);
    }

    protected static String encode(String s) {
        try {
            // A null input becomes an empty string; if UTF-8 were unsupported, the raw string
            // would be returned unencoded.
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * 用户请求的签名：登录类型、时间戳与签名 key 的 md5
     */
    protected static String sign(UserInfo info, long time) {
        // This is plain string concatenation, e.g. loginType "1" and time 1400000000 hash the text
        // "11400000000" followed by SIGN_KEY.
        return toMd5(info.loginType + time + SIGN_KEY);
    }

    protected static String toMd5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0..255, so %02x yields exactly two
                // lowercase hex digits (e.g. -1 becomes "ff"); the 16 digest bytes give 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            JLog.e("md5 error", e);
            // On failure an empty string is returned instead of throwing, so the request still
            // goes out with an empty sign.
            return "";
        } catch (UnsupportedEncodingException e) {
            JLog.e("md5 error", e);
            return "";
        }
    }

    /**
     * 用户相关请求共有的参数：uid, token, utype, time, sign
     */
    protected static Map<String, String> genDefaultPostParam(UserInfo info, long time, String sign) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put(Const.Param.UID, info.uid);
        param.put(Const.Param.TOKEN, info.token);
        param.put(Const.Param.UTYPE, info.loginType);
        // The caller supplies time in seconds; it must be the same value that was passed to sign,
        // so the server can recompute the hash.
        param.put(Const.Param.TIME, time + "");
        param.put(Const.Param.SIGN, sign);
        return param;
    }
}
