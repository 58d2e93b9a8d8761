/*
 * Device id generated once from a random UUID and kept in SharedPreferences, so it survives
 * restarts but not clearing the app's data.
 */
package com.ck.fun.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备的唯一标识：第一次生成后保存，之后一直不变
 */
public class CyledorUniqueID {
    private static final String PREFERENCES_NAME = "ck_uniq";
    private static final String KEY_ID = "uniqid";

    public String getUniqId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_ID, null);
        if (id == null) {
            // The four dashes are removed, leaving 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }
}
