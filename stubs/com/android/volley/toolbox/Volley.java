/* Stand-in for Volley's factory: one cache folder serves both the image and the response cache. */
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

import java.io.File;

public class Volley {
    private static final String CACHE_DIR = "volley";

    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), CACHE_DIR);
    }

    public static RequestQueue newRequestQueue(Context context) {
        DiskBasedCache cache = new DiskBasedCache(getCacheDir(context));
        // Real Volley does this on its cache thread instead.
        cache.initialize();
        return new RequestQueue(cache);
    }
}
