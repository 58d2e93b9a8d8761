/*
 * Starts a login with QQ, Weibo, WeChat or Renren from one host Activity. Success is reported
 * through the subclass's onLoginComplete with the matching TYPE_ constant. The QQ and Renren
 * clients are made once in the constructor. A Weibo SSO handler is made per authorization and
 * kept, so that onActivityResult can hand it the returned result. The host must forward its own
 * onActivityResult here, or QQ and Weibo logins never finish. The WeChat path only sends the
 * request, so onLoginComplete is never called from here for WeChat.
 */
package com.ck.fun.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ralnevio.kzduanzi.R;
import com.renn.rennsdk.RennClient;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 第三方登录：QQ、微博、微信、人人。登录成功后回调 {@link #onLoginComplete(int)}，
 * 类型为 1 QQ，2 人人，4 微博，5 微信；失败或取消时提示用户。微信的结果由 WXEntryActivity 广播
 */
public abstract class SNSLoginHelper {
    public static final int TYPE_QQ = 1;
    public static final int TYPE_RENN = 2;
    public static final int TYPE_WEIBO = 4;
    public static final int TYPE_WEIXIN = 5;

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private final Activity mHost;
    protected Tencent mTencent;
    protected RennClient mRennClient;
    /**
     * Null until the first Weibo login that needs authorization; each such login replaces it with
     * a new handler.
     */
    private SsoHandler mSsoHandler;

    public SNSLoginHelper(Activity activity) {
        mHost = activity;
        mTencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
        mRennClient = RennClient.getInstance(activity);
    }

    /**
     * Runs once per successful QQ, Weibo or Renren login. Only the type is passed, so the QQ
     * response object is not handed on.
     */
    protected abstract void onLoginComplete(int type);

    protected void loginWithQQ() {
        // "all" is the requested scope. The response is not inspected, so any completion counts as
        // success.
        mTencent.login(mHost, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                onLoginComplete(TYPE_QQ);
            }

            @Override
            public void onError(UiError error) {
                JLog.e("qq login error " + error.errorCode + " " + error.errorMessage);
                toast(R.string.login_failed);
            }

            @Override
            public void onCancel() {
                toast(R.string.login_cancel);
            }
        });
    }

    /** 已有有效的微博 token 时直接完成 */
    protected void loginWithWeibo() {
        // A saved token that is still valid skips the authorization screen entirely.
        Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(mHost);
        if (token != null && token.isSessionValid()) {
            onLoginComplete(TYPE_WEIBO);
            return;
        }
        // The handler is kept in the field because authorizeCallBack must reach this same object
        // from onActivityResult.
        mSsoHandler = new SsoHandler(mHost, WEIBO_APP_KEY);
        mSsoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
                // The token is written only when valid, so a later call can take the shortcut at
                // the check above.
                if (token.isSessionValid()) {
                    AccessTokenKeeper.writeAccessToken(mHost, token);
                    onLoginComplete(TYPE_WEIBO);
                } else {
                    toast(R.string.login_failed);
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                JLog.e("weibo login error " + e.getMessage());
                toast(R.string.login_failed);
            }

            @Override
            public void onCancel() {
                toast(R.string.login_cancel);
            }
        });
    }

    protected void loginWithWeixin() {
        IWXAPI api = WXAPIFactory.createWXAPI(mHost, WX_APP_ID, false);
        api.registerApp(WX_APP_ID);
        // Without the WeChat app there is nothing to send the request to, so it fails at once with
        // the generic failure toast.
        if (!api.isWXAppInstalled()) {
            toast(R.string.login_failed);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "joker_login";
        // The current time makes each request's transaction value distinct.
        req.transaction = String.valueOf(System.currentTimeMillis());
        // false means the request never reached WeChat; true only means it was sent, and no result
        // comes back through this method.
        if (!api.sendReq(req)) {
            toast(R.string.login_failed);
        }
    }

    protected void loginWithRenn() {
        // An existing Renren session counts as logged in without a new round trip.
        if (mRennClient.isLogin()) {
            onLoginComplete(TYPE_RENN);
            return;
        }
        // The listener is set before login() so it is in place when the result arrives. It reports
        // only success and cancel.
        mRennClient.setLoginListener(new RennClient.LoginListener() {
            @Override
            public void onLoginSuccess() {
                onLoginComplete(TYPE_RENN);
            }

            @Override
            public void onLoginCanceled() {
                toast(R.string.login_cancel);
            }
        });
        mRennClient.login(mHost);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mTencent.onActivityResult(requestCode, resultCode, data);
        // mSsoHandler is null until a Weibo authorization starts, so forwarding results before
        // that only reaches QQ.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void toast(int res) {
        Toast.makeText(mHost, res, Toast.LENGTH_SHORT).show();
    }
}
