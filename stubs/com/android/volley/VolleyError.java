/* Stand-in for Volley's VolleyError, with the error code the app's requests set. */
package com.android.volley;

public class VolleyError extends Exception {
    private static final long serialVersionUID = 1L;
    private int mErrorCode;

    public VolleyError() {
    }

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(int errorCode) {
        super("error code " + errorCode);
        mErrorCode = errorCode;
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }

    public VolleyError(NetworkResponse response) {
        // The response is not kept here; Volley's own VolleyError stores it in networkResponse.
        super("http status " + response.statusCode);
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
