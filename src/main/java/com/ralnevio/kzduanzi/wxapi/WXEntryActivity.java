/*
 * Receives the intent WeChat sends back and lets IWXAPI parse it and dispatch to onReq or onResp.
 * Every path ends in finish(), so the screen exists only for the hand-off. An auth reply that
 * succeeds with an openId becomes a local broadcast with nickname, head image URL and openId. Any
 * other auth reply ends in a cancel or failure toast.
 */
package com.ralnevio.kzduanzi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.widget.Toast;

import com.ck.fun.consts.Const;
import com.ck.fun.util.SNSLoginHelper;
import com.ralnevio.kzduanzi.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信的回调页面：把微信的结果交给 IWXAPI，登录成功时广播用户信息给 SnsBindHelper
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        mApi = WXAPIFactory.createWXAPI(this, SNSLoginHelper.WX_APP_ID, false);
        // An intent IWXAPI does not recognise gets no callback, so the activity closes itself
        // here.
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest WeChat result when this activity is
        // reused.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.wxentry, menu);
        return true;
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the page just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            // Success needs both ERR_OK and a non-null openId; an OK reply without an openId falls
            // to the failure toast.
            if (auth.errCode == BaseResp.ErrCode.ERR_OK && auth.openId != null) {
                Intent i = new Intent(Const.Action.ACTION_WEIXIN_LOGIN);
                i.putExtra("nickname", auth.nickname);
                i.putExtra("headimgurl", auth.headImgUrl);
                i.putExtra("openid", auth.openId);
                // A local broadcast, so only receivers in this process registered for
                // ACTION_WEIXIN_LOGIN get the user data.
                LocalBroadcastManager.getInstance(this).sendBroadcast(i);
            } else {
                Toast.makeText(this, auth.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? R.string.login_cancel
                        : R.string.login_failed, Toast.LENGTH_SHORT).show();
            }
        }
        // Responses other than SendAuth also reach here and only close the page.
        finish();
    }
}
