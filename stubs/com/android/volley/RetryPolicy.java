/* Stand-in for Volley's retry policy interface. */
package com.android.volley;

public interface RetryPolicy {
    int getCurrentTimeout();

    /** Throws the error when no attempt is left. */
    void retry(VolleyError error) throws VolleyError;
}
