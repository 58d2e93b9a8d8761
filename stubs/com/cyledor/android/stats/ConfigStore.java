/*
 * Plain stand-in for the stats service's config store behind CocoData (its own internals and its
 * server can't be had): values and listeners per app id, in memory.
 */
package com.cyledor.android.stats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ConfigStore {
    static DeviceSettings settings;
    private static final Map<String, Map<String, Object>> VALUES = new HashMap<String, Map<String, Object>>();
    private static final Map<String, List<CocoConfigListener>> LISTENERS = new HashMap<String, List<CocoConfigListener>>();

    static synchronized void put(String appId, String key, Object value) {
        values(appId).put(key, value);
    }

    /** Sync: there is no server, so the listeners hear that the config stands as it is. */
    static synchronized void sync(String appId) {
        List<CocoConfigListener> list = LISTENERS.get(appId);
        if (list != null) {
            for (CocoConfigListener l : list) {
                l.onConfigChanged();
            }
        }
    }

    static synchronized String getString(String appId, String key, String defaultValue) {
        Object v = values(appId).get(key);
        return v == null ? defaultValue : v.toString();
    }

    static synchronized int getInt(String appId, String key, int defaultValue) {
        Object v = values(appId).get(key);
        return v instanceof Number ? ((Number) v).intValue() : defaultValue;
    }

    static synchronized long getLong(String appId, String key, long defaultValue) {
        Object v = values(appId).get(key);
        return v instanceof Number ? ((Number) v).longValue() : defaultValue;
    }

    static synchronized float getFloat(String appId, String key, float defaultValue) {
        Object v = values(appId).get(key);
        return v instanceof Number ? ((Number) v).floatValue() : defaultValue;
    }

    static synchronized boolean getBoolean(String appId, String key, boolean defaultValue) {
        Object v = values(appId).get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    static synchronized void addListener(String appId, CocoConfigListener listener) {
        List<CocoConfigListener> list = LISTENERS.get(appId);
        if (list == null) {
            list = new ArrayList<CocoConfigListener>();
            LISTENERS.put(appId, list);
        }
        list.add(listener);
    }

    static synchronized void stop() {
        LISTENERS.clear();
    }

    private static Map<String, Object> values(String appId) {
        Map<String, Object> map = VALUES.get(appId);
        if (map == null) {
            map = new HashMap<String, Object>();
            VALUES.put(appId, map);
        }
        return map;
    }
}
