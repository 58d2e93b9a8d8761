/*
 * Saves a login token's uid, token string and expiry time in a private SharedPreferences file, and
 * rebuilds an Oauth2AccessToken from those values. A missing or empty uid is treated as no stored
 * token.
 */
package com.ck.fun.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存微博登录得到的 token
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "weibo_token";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // A null context or token is ignored without notice; commit writes synchronously.
        if (context != null && token != null) {
            getPreferences(context).edit().putString(KEY_UID, token.getUid())
                    .putString(KEY_ACCESS_TOKEN, token.getToken())
                    .putLong(KEY_EXPIRES_IN, token.getExpiresTime()).commit();
        }
    }

    /**
     * @return 保存的 token，没有时为 null
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences pref = getPreferences(context);
        String uid = pref.getString(KEY_UID, "");
        // The uid is the presence check, so null is returned without it even if a token string was
        // stored.
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(uid);
        token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
        // Missing values fall back to an empty token string and an expiry of 0.
        token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
        return token;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
