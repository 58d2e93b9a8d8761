/*
 * Binds a QQ, Weibo, Renren or Weixin account to a server account and hands the resulting UserInfo
 * to a listener kept per platform. A caller picks a platform with one of the
 * login...AndGetUserInfo methods, which stores the listener and starts the inherited login. The
 * login result comes back through onLoginComplete, or through a local broadcast for Weixin. Each
 * result path first checks Preferences: a saved UserInfo goes straight to the listener and a saved
 * SnsInfo is bound again. Only when neither is saved is the profile fetched from the platform,
 * cached as SnsInfo and bound. A successful bind merges the profile into the server's UserInfo and
 * saves it; logout() clears both caches.
 */
package com.ck.fun.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.android.volley.VolleyError;
import com.ck.fun.Joker;
import com.ck.fun.api.BaseApi;
import com.ck.fun.api.GeneralApi;
import com.ck.fun.consts.Const;
import com.ck.fun.data.UserInfo;
import com.ck.fun.preferences.Preferences;
import com.renn.rennsdk.RennExecutor;
import com.renn.rennsdk.RennResponse;
import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.param.GetLoginUserParam;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The superclass supplies the loginWith... methods, the TYPE_ keys, mTencent and mRennClient, and
 * calls onLoginComplete once a platform login finishes.
 */
public class SnsBindHelper extends SNSLoginHelper {

    private Activity mActivity;
    /**
     * One listener per platform, keyed by TYPE_ constant. Each result path looks its listener up
     * only when the result arrives, so the listener registered most recently is the one that
     * answers.
     */
    private SparseArray<OnSnsResponseListener> mListeners;
    private GeneralApi mApi;
    private WeixinLoginReceiver mReceiver;

    public interface OnSnsResponseListener {
        void onResponse(UserInfo userInfo);
    }

    /**
     * Profile that a platform returned: display name, avatar URL and platform user id. It is
     * cached in Preferences and is what bindAccount sends to the server, so a later login can bind
     * again without fetching the profile.
     */
    public static class SnsInfo {
        public final String nickName;
        public final String avatar;
        public final String id;

        public SnsInfo(String nickname, String avatar, String id) {
            this.nickName = nickname;
            this.avatar = avatar;
            this.id = id;
        }
    }

    /**
     * Registers for the local ACTION_WEIXIN_LOGIN broadcast, because the Weixin result comes back
     * that way rather than through onLoginComplete. Every instance must be paired with onRelease().
     */
    public SnsBindHelper(Activity act) {

        super(act);
        mListeners = new SparseArray<OnSnsResponseListener>();
        mReceiver = new WeixinLoginReceiver();
        mActivity = act;
        mApi = new GeneralApi();

        IntentFilter filter = new IntentFilter(Const.Action.ACTION_WEIXIN_LOGIN);
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, filter);
    }

    /**
     * The receiver is a non-static inner class and so holds this helper and, through it, the
     * Activity; unregister it when the Activity is finished.
     */
    public void onRelease() {
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
    }

    /**
     * Listener keys are the TYPE_ constants, and they must match the type passed to onLoginComplete.
     * Each call replaces any earlier listener for the same platform.
     */
    public void loginQQAndGetUserInfo(OnSnsResponseListener listener) {
        mListeners.put(TYPE_QQ, listener);
        loginWithQQ();
    }

    public void loginWeiboAndGetUserInfo(OnSnsResponseListener listener) {
        mListeners.put(TYPE_WEIBO, listener);
        loginWithWeibo();
    }

    public void loginWeixinAndGetUserInfo(OnSnsResponseListener listener) {
        mListeners.put(TYPE_WEIXIN, listener);
        loginWithWeixin();
    }

    public void loginRennAndGetUserInfo(OnSnsResponseListener listener) {
        mListeners.put(TYPE_RENN, listener);
        loginWithRenn();
    }

    /**
     * Weixin is not handled here; its result arrives through WeixinLoginReceiver. Any other
     * type is ignored.
     */
    @Override
    protected void onLoginComplete(int type) {

        switch (type) {
            case TYPE_WEIBO:
                handleWeiboLogin();
                break;
            case TYPE_RENN:
                handleRennLogin();
                break;
            case TYPE_QQ:
                handleQQLogin();
                break;
        }
    }

    // answers from the cached UserInfo or binds with the cached SnsInfo;
    // returns true if the user info still has to be fetched from the platform
    private boolean prepareHandleLoginResult(int type, String loginType) {
        // Order matters: a saved UserInfo wins over a saved SnsInfo, and need stays true only when
        // neither exists. For example, after logout() both are cleared, so the call returns true
        // and the profile is fetched from the platform.
        boolean need = true;
        UserInfo userInfo = Preferences.getUserInfo();
        if (userInfo != null) {
            OnSnsResponseListener listener = mListeners.get(type);
            listener.onResponse(userInfo);
            need = false;
        } else {
            SnsInfo snsInfo = Preferences.getSnsInfo();
            if (snsInfo != null) {
                bindAccount(loginType, snsInfo, mListeners.get(type));
                need = false;
            }
        }

        return need;
    }

    // handle the weixin login
    private void handleWeixinLogin(String nickname, String headImgUrl, String openid) {
        boolean needGetUserInfo = prepareHandleLoginResult(TYPE_WEIXIN, UserInfo.LOGIN_TYPE_WX);
        if (needGetUserInfo) {
            // Weixin already delivered the profile in the broadcast, so it is cached and bound
            // directly with no extra request; the openid becomes the SnsInfo id.
            SnsInfo snsUserInfo = new SnsInfo(nickname, headImgUrl, openid);
            Preferences.saveSnsInfo(snsUserInfo);
            bindAccount(UserInfo.LOGIN_TYPE_WX, snsUserInfo, mListeners.get(TYPE_WEIXIN));
        }

    }

    private void handleWeiboLogin() {

        boolean needGetUserInfo = prepareHandleLoginResult(TYPE_WEIBO, UserInfo.LOGIN_TYPE_WB);
        if (needGetUserInfo) {
            // Without a saved token nothing further happens, and the listener is never called.
            Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(Joker.S_CONTEXT);
            if (token != null) {
                UsersAPI api = new UsersAPI(Joker.S_CONTEXT, WEIBO_APP_KEY, token);
                // UsersAPI.show takes a numeric uid, so the uid string from the token is parsed to
                // a long.
                long uid = Long.parseLong(token.getUid());
                JLog.d("get user from weibo ...");
                api.show(uid, new GetWeiboUserListener(mListeners.get(TYPE_WEIBO)));
            }
        }
    }

    private void handleRennLogin() {
        boolean needGetUserInfo = prepareHandleLoginResult(TYPE_RENN, UserInfo.LOGIN_TYPE_RR);
        if (needGetUserInfo) {
            GetLoginUserParam param = new GetLoginUserParam();
            try {
                // The asynchronous result goes to GetRennUserListener. An exception thrown while
                // sending is only logged, which leaves the listener uncalled.
                mRennClient.getRennService().sendAsynRequest(param,
                        new GetRennUserListener(mListeners.get(TYPE_RENN)));
            } catch (RennException e) {
                JLog.d("get renren info failed " + e.getErrorCode() + " " + e.getMessage());
            }
        }
    }

    private void handleQQLogin() {

        boolean needGetUserInfo = prepareHandleLoginResult(TYPE_QQ, UserInfo.LOGIN_TYPE_QQ);
        if (needGetUserInfo) {
            getQqUserInfo(mListeners.get(TYPE_QQ));
        }
    }

    private void getQqUserInfo(final OnSnsResponseListener listener) {

        // This is the Tencent SDK's profile client, not the app's own UserInfo; it is built from
        // the QQ token held by mTencent.
        com.tencent.connect.UserInfo clientInfo = new com.tencent.connect.UserInfo(
                mActivity.getApplicationContext(), mTencent.getQQToken());

        Log.i("userInfo", "userInfo" + clientInfo);

        clientInfo.getUserInfo(new IUiListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object response) {
                try {

                    JSONObject clientJson = (JSONObject) response;
                    String name = "";
                    String picUr = "";

                    // A field missing from the response leaves an empty string, so a profile
                    // without a nickname or picture still gets bound.
                    if (clientJson.has("figureurl_qq_1")) {
                        picUr = clientJson.getString("figureurl_qq_1");
                    }

                    // 昵称
                    if (clientJson.has("nickname")) {
                        name = clientJson.getString("nickname");
                    }
                    Log.i("qqname", "nickname" + name);
                    // The SnsInfo id comes from mTencent's openid, not from a field of the
                    // response.
                    SnsInfo snsUserInfo = new SnsInfo(name, picUr, mTencent.getOpenId());

                    Preferences.saveSnsInfo(snsUserInfo);
                    bindAccount(UserInfo.LOGIN_TYPE_QQ, snsUserInfo, listener);

                } catch (JSONException e) {
                    JLog.e("parse json error ", e);
                }

            }

            @Override
            public void onError(UiError msg) {
            }
        });
    }

    /**
     * Every fetch path ends here. The BindResponseListener carries the profile and login type so
     * that both can be merged into the server's answer.
     */
    private void bindAccount(String loginType, SnsInfo info, OnSnsResponseListener listener) {
        Log.i("bindaccount", "bindaccount" + info);
        mApi.bingAccount(loginType, info, new BindResponseListener(info, loginType, listener));
    }

    /**
     * Clearing both caches makes prepareHandleLoginResult find nothing, so the next login fetches
     * the profile from the platform again.
     */
    public void logout() {
        Preferences.clearSnsInfo();
        Preferences.clearUserInfo();
    }

    public void cancelBind() {
        mApi.cancelBindAccount();
    }

    private class GetWeiboUserListener implements RequestListener {

        private OnSnsResponseListener listener;

        public GetWeiboUserListener(OnSnsResponseListener listener) {
            this.listener = listener;
        }

        @Override
        public void onComplete(String response) {
            JLog.d("get weibo user info " + response);
            if (!TextUtils.isEmpty(response)) {
                User user = User.parse(response);
                // Binding needs a parsed user, a non-empty idstr and a listener; otherwise the
                // response is only logged.
                if (user != null && listener != null && !TextUtils.isEmpty(user.idstr)) {
                    SnsInfo snsUserInfo = new SnsInfo(user.screen_name, user.profile_image_url,
                            user.idstr);
                    Preferences.saveSnsInfo(snsUserInfo);
                    bindAccount(UserInfo.LOGIN_TYPE_WB, snsUserInfo, listener);
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // The exception message is parsed as a Weibo error body, only for logging.
            ErrorInfo info = ErrorInfo.parse(e.getMessage());
            JLog.e("get weibo user error" + info.toString());
        }
    }

    private class GetRennUserListener implements RennExecutor.CallBack {

        private OnSnsResponseListener listener;

        public GetRennUserListener(OnSnsResponseListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(RennResponse response) {
            // With no listener, the fetched profile is dropped without being cached or bound.
            if (listener != null) {
                SnsInfo userInfo = parseResponse(response);
                Preferences.saveSnsInfo(userInfo);
                bindAccount(UserInfo.LOGIN_TYPE_RR, userInfo, listener);
            }

        }

        @Override
        public void onFailed(String errorCode, String errorMessage) {
            JLog.d("get renn user info failed " + errorCode + " " + errorMessage);
        }

        private SnsInfo parseResponse(RennResponse rennResponse) {
            String name = "";
            String picUrl = "";
            String id = "";
            try {
                // Fields are read one at a time, and a JSONException keeps whatever was read
                // before it. For example, {name:"a", id:5} with no avatar yields SnsInfo("a", "",
                // "5"); when avatars exist, the url of the first entry is used.
                JSONObject response = rennResponse.getResponseObject();
                if (response.has("name")) {
                    name = response.getString("name");
                }

                if (response.has("id")) {
                    // The id is read as an int and converted to a string, because SnsInfo stores
                    // ids as text.
                    id = response.getInt("id") + "";
                }

                if (response.has("avatar")) {
                    JSONArray avatar = response.getJSONArray("avatar");
                    if (avatar != null && avatar.length() > 0) {
                        JSONObject avatarObj = avatar.getJSONObject(0);
                        if (avatarObj.has("url")) {
                            picUrl = avatarObj.getString("url");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            SnsInfo info = new SnsInfo(name, picUrl, id);
            return info;
        }
    }

    private class BindResponseListener implements BaseApi.ResponseListener<UserInfo> {

        private final SnsInfo snsInfo;
        private final String type;
        private final OnSnsResponseListener listener;

        public BindResponseListener(SnsInfo snsInfo, String type, OnSnsResponseListener listener) {
            this.snsInfo = snsInfo;
            this.type = type;
            this.listener = listener;
        }

        @Override
        public void onResponse(UserInfo userInfo) {
            // On success, the server's UserInfo takes the platform's avatar, nickname, id and
            // login type before it is saved, so the cache holds both. On failure, userInfo.info is
            // wrapped in a VolleyError, which is only logged.
            if (userInfo.isSuccess()) {
                userInfo.avatar = snsInfo.avatar;
                userInfo.nickName = snsInfo.nickName;
                userInfo.snsUserId = snsInfo.id;
                userInfo.loginType = type;
                userInfo.commentCount = userInfo.commentCount;
                userInfo.token = userInfo.token;
                Preferences.saveUserInfo(userInfo);
                if (listener != null) {
                    listener.onResponse(userInfo);
                }
            } else {
                onErrorResponse(new VolleyError(userInfo.info));
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            JLog.e("bind account error :" + error.getErrorCode() + " " + error.getMessage());
        }
    }

    /**
     * Receives the Weixin profile from the ACTION_WEIXIN_LOGIN broadcast registered in the
     * constructor. Any extra that is absent arrives as null.
     */
    private class WeixinLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Const.Action.ACTION_WEIXIN_LOGIN.equals(action)) {
                final String nickname = intent.getStringExtra("nickname");
                final String headImgUrl = intent.getStringExtra("headimgurl");
                final String openid = intent.getStringExtra("openid");
                handleWeixinLogin(nickname, headImgUrl, openid);
            }
        }
    }
}
