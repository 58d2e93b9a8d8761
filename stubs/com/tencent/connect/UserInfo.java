/*
 * Plain stand-in for the QQ SDK's user profile call: the profile lives on QQ's servers, which
 * can't be reached, so the listener hears the network error the SDK gives then.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public static final int ERROR_NETWORK = -3;
    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (mToken.getAccessToken() == null) {
            listener.onError(new UiError(100030, "not signed in to QQ", null));
        } else {
            listener.onError(new UiError(ERROR_NETWORK, "QQ's server can't be reached", null));
        }
    }
}
