/*
 * Thin wrappers over android.util.Log; the forms without a tag use the fixed tag "Joker".
 */
package com.ck.fun.util;

import android.util.Log;

/**
 * 日志输出的统一入口
 */
public class JLog {
    private static final String TAG = "Joker";

    public static void d(String msg) {
        // String.valueOf makes a null message print as the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
