/* Plain stand-in for the Weibo SDK's user API: like StatusesAPI, its server can't be reached. */
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI {
    private final Oauth2AccessToken mToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken token) {
        mToken = token;
    }

    public void show(long uid, RequestListener listener) {
        listener.onWeiboException(WeiboApi.unreachable(mToken));
    }
}
