package com.cyledor.android.stats;

import android.content.Context;

import java.util.HashMap;

/**
 * Unlike CocoData, nothing is stored here. Every call takes appId explicitly, so different ids can
 * be used side by side.
 */
public class CocoData4SDK {

	/**
	 * initWithAppId passes the constant's name as a string, so renaming one changes what is sent.
	 */
	public static enum ReportPolicy {
		REALTIME, BATCH
	}
	
	/**
	 * addTarget uses name() as the key, except appVersion, which is sent as "appVersions".
	 * Renaming a constant changes its key.
	 */
	public static enum TargetKeys {
		channel, appIdentifier, appVersion
	}
	
	private static final String TAG = "CocoData_"
			+ CocoData4SDK.class.getSimpleName();
	
	/**
	 * Must call this Method to init this system
	 * 
	 * @param context
	 * @param appId
	 */
	public static void initWithAppId(Context context, String appId) {
		// No policy and no channel, so both optional steps are skipped.
		initWithAppId(context, appId, null, null);
	}
	
	/**
	 * Must call this Method to init this system
	 * 
	 * @param context
	 * @param appId
	 * @param policy
	 *            report policy, may be null <br>
	 *            see {@link #ReportPolicy}
	 * @param channel
	 *            profile info channel
	 */
	public static void initWithAppId(Context context, String appId,
			ReportPolicy policy, String channel) {
		ConfigStore.settings = DeviceSettings.of(context);

		EventRecorder.init(appId, context);
		if (channel != null) {
			// This is the same call addTarget makes for TargetKeys.channel, with the key
			// "channel".
			ConfigStore.put(appId, "channel", channel);
		}

		if (policy != null) {
			// A null policy skips this call. Otherwise only the constant's name is passed.
			EventRecorder.setReportPolicy(policy.name());
		}
	}

	/**
	 * Add targets
	 * 
	 * @param appId
	 * @param key
	 * @param value
	 */
	public static void addTarget(String appId, TargetKeys key, String value) {
		// Any null argument returns silently, without error.
		if(appId == null || key == null || value == null){
			return;
		}
		String keyStr = key.name();
		// Only the appVersion constant gets the plural key. Example: (appVersion, "1.2") goes out
		// as ("appVersions", "1.2").
		if (key.name().equals("appVersion")) {
			keyStr = "appVersions";
		}
		ConfigStore.put(appId, keyStr, value);
	}

	/**
	 * Set config sync interval to sync config settings with server
	 * 
	 * @param intervalDay
	 */
	public static void setConfigSyncInterval(int intervalDay) {
		// The value is in days, per the parameter name. It is passed through unchecked, so zero or
		// negative values reach DeviceSettings.setSyncInterval as they are.
		DeviceSettings.setSyncInterval(intervalDay);
	}
		
	/**
	 * Call in onResume callback<br>
	 * Must call this method, otherwise session info may be error
	 * 
	 * @param context
	 */
	public static void onResume(String appId, Context context) {
		EventRecorder.onResume(appId, context);
	}

	/**
	 * Call in onPause callback<br>
	 * Must call this method, otherwise session info may be error
	 * 
	 * @param context
	 */
	public static void onPause(String appId, Context context) {
		EventRecorder.onPause(appId, context);
	}

	/**
	 * Call this method to get session info about a fragment(same with
	 * activity)<br>
	 * Must call this method, otherwise session info may be error
	 * 
	 * @param mPageName
	 *            The name of the view
	 */
	public static void onViewBegin(String appId, String mPageName) {
		EventRecorder.onViewBegin(appId, mPageName);
	}

	/**
	 * Call this method to get session info about a fragment(same with
	 * activity)<br>
	 * Must call this method, otherwise session info may be error
	 * 
	 * @param mPageName
	 *            The name of the view
	 */
	public static void onViewEnd(String appId, String mPageName) {
		EventRecorder.onViewEnd(appId, mPageName);
	}

	/**
	 * Call this method to get certain event happened times
	 * 
	 * @param context
	 * @param eventId
	 */
	public static void onEvent(String appId, Context context, String eventId) {
		EventRecorder.onEvent(appId, context, eventId);
	}

	/**
	 * Call this method to get certain event happened times<br>
	 * You can use label as below, <br>
	 * eventId= "ButtonBar"<br>
	 * label="btn2"<br>
	 * You can use this to find out which button on the ButtonBar has been
	 * clicked more
	 * 
	 * @param context
	 * @param eventId
	 *            The name of the button
	 * @param label
	 *            label
	 */
	public static void onEvent(String appId, Context context, String eventId,
			String label) {
		EventRecorder.onEvent(appId, context, eventId, label);
	}

	/**
	 * Call this method to get certain event happened times with some
	 * attributes<br>
	 * You can use attributes as below, <br>
	 * Happen time and hour, date, week info and so on will be get automatic, if
	 * set the attributes parameter will be more accurate <br>
	 * put(event.ts, "2013-08-12 00:48:36");<br>
	 * put(time.hour, "10");<br>
	 * put(time.date, "2013-08-12");<br>
	 * put(time.week, "10");<br>
	 * put(level, "100");<br>
	 * put(isVip, "yes");<br>
	 * You can use this to find event at different times, for example, how many
	 * newbie players will new equip at level 50
	 * 
	 * @param context
	 * @param eventId
	 * @param attributes
	 *            The event attributes
	 */
	public static void onEvent(String appId, Context context, String eventId,
			HashMap<String, String> attributes) {
		EventRecorder.onEvent(appId, context, eventId, attributes);
	}

	/**
	 * Call this method to get certain event happened times with some
	 * attributes<br>
	 * You can use label, attributes as below, <br>
	 * Happen time and hour, date, week info and so on will be get automatic, if
	 * set the attributes parameter will be more accurate <br>
	 * put(event.ts, "2013-08-12 00:48:36");<br>
	 * put(time.hour, "10");<br>
	 * put(time.date, "2013-08-12");<br>
	 * put(time.week, "10");<br>
	 * put(level, "100");<br>
	 * put(isVip, "yes");<br>
	 * You can use this to find event at different times, for example, how many
	 * newbie players will new equip at level 50
	 * 
	 * @param context
	 * @param eventId
	 *            The name of the button
	 * @param label
	 *            label
	 * @param attributes
	 *            The event attributes
	 */
	public static void onEvent(String appId, Context context, String eventId,
			String label, HashMap<String, String> attributes) {
		EventRecorder.onEvent(appId, context, eventId, label, attributes);
	}

	/**
	 * Call this to sync config info with server now
	 */
	public static void syncConfig(String appId) {
		ConfigStore.sync(appId);
	}

	/**
	 * Get a String config settings, if not exist or type mismatched will return
	 * the defaultValue
	 * 
	 * @param key
	 *            the key of the config info
	 * @param defaultValue
	 *            return this when not exist or type mismatched
	 * @return config settings or defaultValue when not exist or type mismatched
	 */
	public static String getString(String appId, String key, String defaultValue) {
		return ConfigStore.getString(appId, key, defaultValue);
	}

	/**
	 * Get a Int config settings, if not exist or type mismatched will return
	 * the defaultValue
	 * 
	 * @param key
	 *            the key of the config info
	 * @param defaultValue
	 *            return this when not exist or type mismatched
	 * @return config settings or defaultValue when not exist or type mismatched
	 */
	public static int getInt(String appId, String key, int defaultValue) {
		return ConfigStore.getInt(appId, key, defaultValue);
	}

	/**
	 * Get a Long config settings, if not exist or type mismatched will return
	 * the defaultValue
	 * 
	 * @param key
	 *            the key of the config info
	 * @param defaultValue
	 *            return this when not exist or type mismatched
	 * @return config settings or defaultValue when not exist or type mismatched
	 */
	public static long getLong(String appId, String key, long defaultValue) {
		return ConfigStore.getLong(appId, key, defaultValue);
	}

	/**
	 * Get a Float config settings, if not exist or type mismatched will return
	 * the defaultValue
	 * 
	 * @param key
	 *            the key of the config info
	 * @param defaultValue
	 *            return this when not exist or type mismatched
	 * @return config settings or defaultValue when not exist or type mismatched
	 */
	public static float getFloat(String appId, String key, float defaultValue) {
		return ConfigStore.getFloat(appId, key, defaultValue);
	}

	/**
	 * Get a Boolean config settings, if not exist or type mismatched will
	 * return the defaultValue
	 * 
	 * @param key
	 *            the key of the config info
	 * @param defaultValue
	 *            return this when not exist or type mismatched
	 * @return config settings or defaultValue when not exist or type mismatched
	 */
	public static boolean getBoolean(String appId, String key,
			boolean defaultValue) {
		return ConfigStore.getBoolean(appId, key, defaultValue);
	}

	/**
	 * Add config settings change listener.<br>
	 * <font color="red">You MUST add this, otherwise it can't be notified when
	 * the settings has changed.</font>
	 * 
	 * @param appId
	 * @param listener
	 *            you can refer the {@link CocoConfigListener} class.
	 */
	public static void addConfigListener(String appId,
			CocoConfigListener listener) {
		ConfigStore.addListener(appId, listener);
	}

	/**
	 * Call this to cancel the sync config quartz job and upload log quartz job
	 */
	public static void onDestroy() {
		ConfigStore.stop();
	}

}
