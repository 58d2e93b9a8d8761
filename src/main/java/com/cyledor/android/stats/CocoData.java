package com.cyledor.android.stats;

import android.content.Context;

import java.util.HashMap;

/**
 * Every call here passes the appId saved by initWithAppId. Calls made before init pass null.
 */
public class CocoData {

    /**
     * initWithAppId passes the constant's name as a string, so renaming REALTIME or BATCH changes
     * what is sent.
     */
    public static enum ReportPolicy {
        REALTIME, BATCH
    }

    private static final String TAG = "CocoData_" + CocoData.class.getSimpleName();

    // application identifier
    private static String appId = null;

    public static boolean DEBUG = false;

    /**
     * Must call this Method to init this system
     *
     * @param context
     * @param appId
     */
    public static void initWithAppId(Context context, String appId) {
        // Same as the full overload with no policy and no channel, so both optional steps are
        // skipped.
        initWithAppId(context, appId, null, null);
    }

    /**
     * Must call this Method to init this system
     *
     * @param context
     * @param appId
     * @param policy
     *            report policy, may be null<br>
     *            see {@link #ReportPolicy}
     * @param channel
     *            profile info channel
     */
    public static void initWithAppId(Context context, String appId, ReportPolicy policy, String channel) {
        // Stored first. Every other static method in this class reads this field instead of taking
        // an id.
        CocoData.appId = appId;

        ConfigStore.settings = DeviceSettings.of(context);

        EventRecorder.init(appId, context);
        // save channel
        if (channel != null) {
            // A null channel skips this call entirely.
            ConfigStore.put(CocoData.appId, "channel", channel);
        }

        if (policy != null) {
            // A null policy skips this call. Otherwise only the constant's name is passed.
            EventRecorder.setReportPolicy(policy.name());
        }
    }

    /**
     * Call in onResume callback<br>
     * Must call this method, otherwise session info may be error
     *
     * @param context
     */
    public static void onResume(Context context) {
        // Uses the stored appId, so a call before initWithAppId passes null.
        EventRecorder.onResume(appId, context);
    }

    /**
     * Call in onPause callback<br>
     * Must call this method, otherwise session info may be error
     *
     * @param context
     */
    public static void onPause(Context context) {
        EventRecorder.onPause(appId, context);
    }

    /**
     * Call this method to get session info about a fragment(same with activity)<br>
     * Must call this method, otherwise session info may be error
     *
     * @param mPageName
     *            The name of the view
     */
    public static void onViewBegin(String mPageName) {
        EventRecorder.onViewBegin(appId, mPageName);
    }

    /**
     * Call this method to get session info about a fragment(same with activity)<br>
     * Must call this method, otherwise session info may be error
     *
     * @param mPageName
     *            The name of the view
     */
    public static void onViewEnd(String mPageName) {
        EventRecorder.onViewEnd(appId, mPageName);
    }

    /**
     * Call this method to get certain event happened times
     *
     * @param context
     * @param eventId
     */
    public static void onEvent(Context context, String eventId) {
        EventRecorder.onEvent(appId, context, eventId);
    }

    /**
     * Call this method to get certain event happened times<br>
     * You can use label as below, <br>eventId= "ButtonBar"<br>label="btn2"<br>You can use this to find out which button on the ButtonBar has been clicked more
     *
     * @param context
     * @param eventId
     *            The name of the button
     * @param label
     *            label
     */
    public static void onEvent(Context context, String eventId, String label) {
        EventRecorder.onEvent(appId, context, eventId, label);
    }

    /**
     * Call this method to get certain event happened times with some attributes<br>
     * You can use attributes as below, <br>
     * Happen time and hour, date, week info and so on will be get automatic, if set the attributes parameter will be more accurate <br>
     * put(event.ts, "2013-08-12 00:48:36");<br>
     * put(time.hour, "10");<br>
     * put(time.date, "2013-08-12");<br>
     * put(time.week, "10");<br>
     * put(level, "100");<br>
     * put(isVip, "yes");<br>
     * You can use this to find event at different times, for example, how many newbie players will new equip at level 50
     *
     * @param context
     * @param eventId
     * @param attributes
     *            The event attributes
     */
    public static void onEvent(Context context, String eventId, HashMap<String, String> attributes) {
        EventRecorder.onEvent(appId, context, eventId, attributes);
    }

    /**
     * Call this method to get certain event happened times with some attributes<br>
     * You can use label, attributes as below, <br>
     * Happen time and hour, date, week info and so on will be get automatic, if set the attributes parameter will be more accurate <br>
     * put(event.ts, "2013-08-12 00:48:36");<br>
     * put(time.hour, "10");<br>
     * put(time.date, "2013-08-12");<br>
     * put(time.week, "10");<br>
     * put(level, "100");<br>
     * put(isVip, "yes");<br>
     * You can use this to find event at different times, for example, how many newbie players will new equip at level 50
     *
     * @param context
     * @param eventId
     *            The name of the button
     * @param label
     *            label
     * @param attributes
     *            The event attributes
     */
    public static void onEvent(Context context, String eventId, String label, HashMap<String, String> attributes) {
        EventRecorder.onEvent(appId, context, eventId, label, attributes);
    }

    /**
     * Call this to sync config info with server now
     */
    public static void syncConfig() {
        ConfigStore.sync(appId);
    }

    /**
     * Get a String config settings, if not exist or type mismatched will return the defaultValue
     *
     * @param key
     *            the key of the config info
     * @param defaultValue
     *            return this when not exist or type mismatched
     * @return config settings or defaultValue when not exist or type mismatched
     */
    public static String getString(String key, String defaultValue) {
        return ConfigStore.getString(appId, key, defaultValue);
    }

    /**
     * Get a Int config settings, if not exist or type mismatched will return the defaultValue
     *
     * @param key
     *            the key of the config info
     * @param defaultValue
     *            return this when not exist or type mismatched
     * @return config settings or defaultValue when not exist or type mismatched
     */
    public static int getInt(String key, int defaultValue) {
        return ConfigStore.getInt(appId, key, defaultValue);
    }

    /**
     * Get a Long config settings, if not exist or type mismatched will return the defaultValue
     *
     * @param key
     *            the key of the config info
     * @param defaultValue
     *            return this when not exist or type mismatched
     * @return config settings or defaultValue when not exist or type mismatched
     */
    public static long getLong(String key, long defaultValue) {
        return ConfigStore.getLong(appId, key, defaultValue);
    }

    /**
     * Get a Float config settings, if not exist or type mismatched will return the defaultValue
     *
     * @param key
     *            the key of the config info
     * @param defaultValue
     *            return this when not exist or type mismatched
     * @return config settings or defaultValue when not exist or type mismatched
     */
    public static float getFloat(String key, float defaultValue) {
        return ConfigStore.getFloat(appId, key, defaultValue);
    }

    /**
     * Get a Boolean config settings, if not exist or type mismatched will return the defaultValue
     *
     * @param key
     *            the key of the config info
     * @param defaultValue
     *            return this when not exist or type mismatched
     * @return config settings or defaultValue when not exist or type mismatched
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return ConfigStore.getBoolean(appId, key, defaultValue);
    }

    /**
     * Add config settings change listener.<br>
     * <font color="red">You MUST add this, otherwise it can't be notified when the settings has changed.</font>
     *
     * @param listener
     *            you can refer the {@link CocoConfigListener} class.
     */
    public static void addConfigListener(CocoConfigListener listener) {
        ConfigStore.addListener(appId, listener);
    }

    /**
     * Call this to cancel the sync config quartz job and upload log quartz job
     */
    public static void onDestroy() {
        ConfigStore.stop();
    }

}
