/*
 * Plain stand-in for the Weibo SDK's status API: posting goes to Weibo's servers, which can't be
 * reached, so the listener hears the error the SDK gives then (a missing token is refused first).
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI {
    private final Oauth2AccessToken mToken;

    public StatusesAPI(Context context, String appKey, Oauth2AccessToken token) {
        mToken = token;
    }

    public void update(String content, String lat, String lon, RequestListener listener) {
        listener.onWeiboException(WeiboApi.unreachable(mToken));
    }

    public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
        listener.onWeiboException(WeiboApi.unreachable(mToken));
    }
}

class WeiboApi {
    static WeiboException unreachable(Oauth2AccessToken token) {
        if (token == null || !token.isSessionValid()) {
            return new WeiboException("{\"error\":\"expired_token\",\"error_code\":21327}");
        }
        return new WeiboException("{\"error\":\"network unreachable\",\"error_code\":-1}");
    }
}
