/*
 * Plain stand-in for the Renren SDK's client. Its login is a web page on Renren's servers, which
 * can't be reached here, so a login is reported as cancelled and the client stays signed out.
 */
package com.renn.rennsdk;

import android.app.Activity;
import android.content.Context;

public class RennClient {
    public interface LoginListener {
        void onLoginSuccess();

        void onLoginCanceled();
    }

    private static RennClient sInstance;
    private final RennService mService = new RennService(this);
    private LoginListener mLoginListener;
    private String mAccessToken;

    public static synchronized RennClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RennClient();
        }
        return sInstance;
    }

    public void setLoginListener(LoginListener listener) {
        mLoginListener = listener;
    }

    public void login(Activity activity) {
        if (mLoginListener != null) {
            mLoginListener.onLoginCanceled();
        }
    }

    public boolean isLogin() {
        return mAccessToken != null;
    }

    public RennService getRennService() {
        return mService;
    }
}
