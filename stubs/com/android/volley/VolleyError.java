/* Stand-in for Volley's VolleyError, with the error code the app's requests set. */
package com.android.volley;

public class VolleyError extends Exception {
    private static final long serialVersionUID = 1L;
    public final NetworkResponse networkResponse;
    private int mErrorCode;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(String message) {
        super(message);
        networkResponse = null;
    }

    public VolleyError(int errorCode) {
        super("error code " + errorCode);
        networkResponse = null;
        mErrorCode = errorCode;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        super("http status " + response.statusCode);
        networkResponse = response;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
