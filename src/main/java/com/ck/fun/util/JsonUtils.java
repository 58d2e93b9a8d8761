/*
 * Parses JSON text into a given class through one shared Gson instance.
 */
package com.ck.fun.util;

import com.google.gson.Gson;

/**
 * json 解析
 */
public class JsonUtils {
    /**
     * A single Gson instance can be reused across calls and threads.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
