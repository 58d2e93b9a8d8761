/*
 * Stand-in for Volley's RequestQueue: runs each request over HttpURLConnection on a worker thread,
 * caches GET replies by URL, retries on time-outs as the request's policy says, and delivers the
 * result on the main looper.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private static final String BOUNDARY = "----JokerFormBoundary";
    private final Cache mCache;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);
    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> mCurrent = ConcurrentHashMap.newKeySet();

    public RequestQueue(Cache cache) {
        mCache = cache;
    }

    /**
     * Work starts as soon as a request is added. Volley's own queue runs nothing until start() is
     * called, and it serves a fresh cached GET reply before going to the network.
     */
    public <T> Request<T> add(final Request<T> request) {
        mCurrent.add(request);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        return request;
    }

    /** Cancels every request still pending for this URL: none of its listeners hears of it again. */
    public void cancel(String url) {
        for (Request<?> r : mCurrent) {
            if (r.getUrl().equals(url)) {
                r.cancel();
            }
        }
    }

    private <T> void perform(final Request<T> request) {
        Response<T> response;
        try {
            response = request.isCanceled() ? null : execute(request);
        } catch (VolleyError e) {
            response = Response.error(e);
        }
        final Response<T> result = response;
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                mCurrent.remove(request);
                if (result == null || request.isCanceled()) {
                    return;
                }
                if (result.isSuccess()) {
                    request.deliverResponse(result.result);
                } else {
                    request.deliverError(result.error);
                }
            }
        });
    }

    private <T> Response<T> execute(Request<T> request) throws VolleyError {
        while (true) {
            try {
                return executeOnce(request);
            } catch (SocketTimeoutException e) {
                request.getRetryPolicy().retry(new VolleyError(e));
            } catch (IOException e) {
                throw new VolleyError(e);
            }
        }
    }

    private <T> Response<T> executeOnce(Request<T> request) throws IOException, VolleyError {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        int timeout = request.getRetryPolicy().getCurrentTimeout();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setUseCaches(false);
        for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
            conn.setRequestProperty(h.getKey(), h.getValue());
        }
        int method = request.getMethod();
        if (method == Request.Method.POST) {
            writeForm(conn, request.getParams());
        } else if (method == Request.Method.UPLOAD) {
            writeMultipart(conn, request.getParams(), request.getUploadParam());
        }
        int status = conn.getResponseCode();
        Map<String, String> headers = new HashMap<String, String>();
        for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
            if (h.getKey() != null && !h.getValue().isEmpty()) {
                headers.put(h.getKey(), h.getValue().get(0));
            }
        }
        // Any status outside 2xx becomes a plain VolleyError with an empty body. Volley's own
        // network layer throws ClientError, ServerError or AuthFailureError with the body in
        // networkResponse, and retries on 401 and 403.
        if (status < 200 || status > 299) {
            conn.disconnect();
            throw new VolleyError(new NetworkResponse(status, new byte[0], headers, null));
        }
        if (method == Request.Method.DOWNLOAD) {
            InputStream in = conn.getInputStream();
            try {
                return request.parseNetworkResponse(new NetworkResponse(status, null, headers,
                        new NetworkResponse.HttpEntity(in, conn.getContentLengthLong())));
            } finally {
                in.close();
            }
        }
        byte[] body = readBody(request, conn.getInputStream(), conn.getContentLengthLong());
        NetworkResponse networkResponse = new NetworkResponse(status, body, headers, null);
        Response<T> response = request.parseNetworkResponse(networkResponse);
        // The body is stored as it is, ignoring the cacheEntry given to Response.success and any
        // cache headers. This queue never reads the cache back, whereas Volley's own queue stores
        // the response's cacheEntry and answers from it.
        if (response.isSuccess() && request.shouldCache() && mCache != null) {
            Cache.Entry entry = new Cache.Entry();
            entry.data = body;
            mCache.put(request.getCacheKey(), entry);
        }
        return response;
    }

    private static byte[] readBody(Request<?> request, InputStream in, long total) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        long read = 0;
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                read += n;
                request.onReadProgress(read, total);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    private static void writeForm(HttpURLConnection conn, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
        }
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
    }

    private static void writeMultipart(HttpURLConnection conn, Map<String, String> params,
            List<Request.UploadParam> uploads) throws IOException {
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        OutputStream out = conn.getOutputStream();
        if (params != null) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p.getKey()
                        + "\"\r\n\r\n" + (p.getValue() == null ? "" : p.getValue()) + "\r\n").getBytes("UTF-8"));
            }
        }
        if (uploads != null) {
            for (Request.UploadParam up : uploads) {
                if (up == null) {
                    continue;
                }
                String name = up.uploadFile != null ? up.uploadFile.getName() : up.fileKey;
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + up.fileKey
                        + "\"; filename=\"" + name + "\"\r\nContent-Type: "
                        + (up.mime == null ? "application/octet-stream" : up.mime) + "\r\n\r\n").getBytes("UTF-8"));
                InputStream in = up.in != null ? up.in : new FileInputStream(up.uploadFile);
                try {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        out.close();
    }
}
