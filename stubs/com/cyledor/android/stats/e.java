/*
 * Plain stand-in for the stats service's event recorder behind CocoData: sessions, pages and events
 * are logged on this device and sent nowhere.
 */
package com.cyledor.android.stats;

import android.content.Context;
import android.util.Log;

import java.util.Map;

class e {
    private static final String TAG = "CocoData";
    private static String policy = "BATCH";

    static void a(String appId, Context context) {
        Log.i(TAG, "init " + appId + " " + context.getPackageName());
    }

    static void a(String reportPolicy) {
        policy = reportPolicy;
    }

    static void b(String appId, Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    static void c(String appId, Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    static void a(String appId, String pageName) {
        Log.d(TAG, "view begin " + pageName);
    }

    static void b(String appId, String pageName) {
        Log.d(TAG, "view end " + pageName);
    }

    static void a(String appId, Context context, String eventId) {
        Log.d(TAG, "event " + eventId + " (" + policy + ")");
    }

    static void a(String appId, Context context, String eventId, String label) {
        Log.d(TAG, "event " + eventId + " " + label);
    }

    static void a(String appId, Context context, String eventId, Map<String, String> attributes) {
        Log.d(TAG, "event " + eventId + " " + attributes);
    }

    static void a(String appId, Context context, String eventId, String label, Map<String, String> attributes) {
        Log.d(TAG, "event " + eventId + " " + label + " " + attributes);
    }
}
