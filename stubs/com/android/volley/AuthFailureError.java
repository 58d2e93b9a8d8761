/* Stand-in for Volley's AuthFailureError. */
package com.android.volley;

public class AuthFailureError extends VolleyError {
    private static final long serialVersionUID = 1L;
}
