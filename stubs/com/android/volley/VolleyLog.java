/* Stand-in for Volley's log helper. */
package com.android.volley;

import android.util.Log;

public class VolleyLog {
    public static final String TAG = "Volley";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
