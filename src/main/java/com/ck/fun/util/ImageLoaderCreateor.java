/*
 * Lazily creates one Volley ImageLoader on BaseApi's shared queue, so image loads and API calls
 * use the same request queue.
 */
package com.ck.fun.util;

import com.android.volley.toolbox.ImageLoader;
import com.ck.fun.api.BaseApi;

/**
 * 全局唯一的图片加载器，与接口请求共用一个请求队列
 */
public class ImageLoaderCreateor {
    private static ImageLoader S_LOADER;

    public static synchronized ImageLoader getImageLoader() {
        if (S_LOADER == null) {
            S_LOADER = new ImageLoader(BaseApi.getRequestQueue());
        }
        return S_LOADER;
    }
}
