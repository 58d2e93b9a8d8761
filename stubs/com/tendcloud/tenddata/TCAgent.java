/*
 * Plain stand-in for the TalkingData analytics SDK (an outside service that is not rebuilt): it
 * keeps the app's page and event reports in memory and logs them, sending nothing.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TCAgent {
    private static final String TAG = "TCAgent";
    private static final List<String> EVENTS = new ArrayList<String>();

    public static void init(Context context, String appId, String channel) {
        Log.i(TAG, "init " + appId + " channel " + channel);
    }

    public static void onResume(Activity activity) {
        record("resume:" + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        record("pause:" + activity.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        record(eventId);
    }

    /** The reports so far, oldest first. */
    public static synchronized List<String> getEvents() {
        return new ArrayList<String>(EVENTS);
    }

    private static synchronized void record(String event) {
        EVENTS.add(event);
        Log.d(TAG, event);
    }
}
