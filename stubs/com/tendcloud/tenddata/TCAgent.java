/*
 * Plain stand-in for the TalkingData analytics SDK (an outside service that is not rebuilt): it
 * logs the app's page and event reports, sending nothing.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TCAgent {
    private static final String TAG = "TCAgent";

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

    private static void record(String event) {
        Log.d(TAG, event);
    }
}
