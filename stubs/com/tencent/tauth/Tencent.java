/*
 * Plain stand-in for the QQ SDK (a sign-in and share service that is not rebuilt). Login and
 * sharing are handed to the QQ app by intent when it is installed, and its answer comes back
 * through onActivityResult; without the app the listener hears the error QQ gives then.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_SHARE = 10103;
    public static final int ERROR_NOT_INSTALLED = -6;

    /** Like the SDK's listener manager: any instance's onActivityResult reaches the waiting listener. */
    private static final Map<Integer, IUiListener> PENDING = new HashMap<Integer, IUiListener>();

    private final QQToken mToken;
    private final Context mContext;

    private Tencent(String appId, Context context) {
        mToken = new QQToken(appId);
        mContext = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public QQToken getQQToken() {
        return mToken;
    }

    public String getOpenId() {
        return mToken.getOpenId();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        params.putString("client_id", mToken.getAppId());
        return start(activity, "login", params, REQUEST_LOGIN, listener) ? 0 : -1;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        start(activity, "shareToQQ", params, REQUEST_SHARE, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        start(activity, "shareToQzone", params, REQUEST_SHARE, listener);
    }

    private boolean start(Activity activity, String action, Bundle params, int requestCode, IUiListener listener) {
        if (!isInstalled(mContext)) {
            listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", action));
            return false;
        }
        Intent intent = new Intent(QQ_PACKAGE + ".action." + action).setPackage(QQ_PACKAGE).putExtras(params);
        try {
            activity.startActivityForResult(intent, requestCode);
            PENDING.put(requestCode, listener);
            return true;
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ can't take " + action, action));
            return false;
        }
    }

    /** The QQ app's answer: RESULT_OK with its JSON in "response", anything else a cancel. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        IUiListener listener = PENDING.remove(requestCode);
        if (listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        try {
            JSONObject json = new JSONObject(String.valueOf(data.getStringExtra("response")));
            int ret = json.optInt("ret", -1);
            if (ret != 0) {
                listener.onError(new UiError(ret, json.optString("msg"), json.toString()));
                return true;
            }
            if (requestCode == REQUEST_LOGIN) {
                mToken.setOpenId(json.optString("openid"));
                mToken.setAccessToken(json.optString("access_token"));
            }
            listener.onComplete(json);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad answer from QQ", e.getMessage()));
        }
        return true;
    }

    public static boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
