/*
 * Plain stand-in for the stats service's event recorder behind CocoData: sessions, pages and events
 * are logged on this device and sent nowhere.
 */
package com.cyledor.android.stats;

import android.content.Context;
import android.util.Log;

import java.util.Map;

class EventRecorder {
    private static final String TAG = "CocoData";
    private static String policy = "BATCH";

    static void init(String appId, Context context) {
        Log.i(TAG, "init " + appId + " " + context.getPackageName());
    }

    static void setReportPolicy(String reportPolicy) {
        policy = reportPolicy;
    }

    static void onResume(String appId, Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    static void onPause(String appId, Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    static void onViewBegin(String appId, String pageName) {
        Log.d(TAG, "view begin " + pageName);
    }

    static void onViewEnd(String appId, String pageName) {
        Log.d(TAG, "view end " + pageName);
    }

    static void onEvent(String appId, Context context, String eventId) {
        Log.d(TAG, "event " + eventId + " (" + policy + ")");
    }

    static void onEvent(String appId, Context context, String eventId, String label) {
        Log.d(TAG, "event " + eventId + " " + label);
    }

    static void onEvent(String appId, Context context, String eventId, Map<String, String> attributes) {
        Log.d(TAG, "event " + eventId + " " + attributes);
    }

    static void onEvent(String appId, Context context, String eventId, String label, Map<String, String> attributes) {
        Log.d(TAG, "event " + eventId + " " + label + " " + attributes);
    }
}
