/*
 * Plain stand-in for the Weibo SDK's single sign-on: the login is handed to the Weibo app by intent
 * when it is installed and its answer comes back through authorizeCallBack; without the app the
 * listener hears the error Weibo gives then.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final int REQUEST_CODE = 32973;
    private final Activity mActivity;
    private final String mAppKey;
    private WeiboAuthListener mListener;

    public SsoHandler(Activity activity, String appKey) {
        mActivity = activity;
        mAppKey = appKey;
    }

    public void authorize(WeiboAuthListener listener) {
        try {
            mActivity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            Intent intent = new Intent(WEIBO_PACKAGE + ".action.SSO").setPackage(WEIBO_PACKAGE)
                    .putExtra("appKey", mAppKey);
            mActivity.startActivityForResult(intent, REQUEST_CODE);
            mListener = listener;
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            listener.onWeiboException(new WeiboException("Weibo is not installed"));
        }
    }

    /** RESULT_OK carries uid, access_token and expires_in; an "error" extra is a refusal. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || mListener == null) {
            return;
        }
        WeiboAuthListener listener = mListener;
        mListener = null;
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.getStringExtra("error") != null) {
            listener.onWeiboException(new WeiboException(data.getStringExtra("error")));
        } else {
            Bundle values = data.getExtras();
            listener.onComplete(values);
        }
    }
}
