/* Stand-in for the WeChat SDK's login request and response. */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {
    public static final int TYPE = 1;

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_wxapi_sendauth_req_scope", scope);
            bundle.putString("_wxapi_sendauth_req_state", state);
        }
    }

    /** A granted login carries the code and the user's open id, nickname and head image. */
    public static class Resp extends BaseResp {
        public String code;
        public String state;
        public String openId;
        /**
         * WeChat's own login response holds no nickname or head image; there they come later from
         * WeChat's server in exchange for the code.
         */
        public String nickname;
        public String headImgUrl;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString("_wxapi_sendauth_resp_token");
            state = bundle.getString("_wxapi_sendauth_resp_state");
            openId = bundle.getString("_wxapi_sendauth_resp_openid");
            nickname = bundle.getString("_wxapi_sendauth_resp_nickname");
            headImgUrl = bundle.getString("_wxapi_sendauth_resp_headimgurl");
        }
    }
}
