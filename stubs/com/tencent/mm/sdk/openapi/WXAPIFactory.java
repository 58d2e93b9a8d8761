/*
 * Plain stand-in for the WeChat SDK: whether WeChat is installed is asked of the PackageManager, a
 * request is handed to the WeChat app by intent, and its answer comes back to the app's
 * wxapi.WXEntryActivity, which hands the intent to handleIntent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    public static final String WX_PACKAGE = "com.tencent.mm";

    /**
     * checkSignature is ignored here; the WeChat SDK uses it to verify WeChat's signing
     * certificate.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiImpl(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static class WXApiImpl implements IWXAPI {
        private final Context mContext;
        private String mAppId;

        WXApiImpl(Context context) {
            mContext = context;
        }

        @Override
        public boolean registerApp(String appId) {
            // Only the id is kept and true returned; the WeChat SDK also registers the app with
            // WeChat.
            mAppId = appId;
            return true;
        }

        private PackageInfo getWeChat() {
            try {
                return mContext.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        @Override
        public boolean isWXAppInstalled() {
            return getWeChat() != null;
        }

        /** The API level of the installed WeChat, which it gives as its version code; 0 without it. */
        @Override
        public int getWXAppSupportAPI() {
            PackageInfo info = getWeChat();
            return info == null ? 0 : info.versionCode;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || !extras.containsKey("_wxapi_command_type")) {
                return false;
            }
            BaseResp resp;
            switch (extras.getInt("_wxapi_command_type")) {
                case SendAuth.TYPE:
                    resp = new SendAuth.Resp();
                    break;
                case SendMessageToWX.TYPE:
                    resp = new SendMessageToWX.Resp();
                    break;
                // Other command types get false here and onReq is never called; the WeChat SDK
                // passes WeChat's requests to onReq.
                default:
                    return false;
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!isWXAppInstalled()) {
                return false;
            }
            Bundle bundle = new Bundle();
            req.toBundle(bundle);
            bundle.putString("_mmessage_appPackage", mContext.getPackageName());
            bundle.putString("_wxapi_appid", mAppId);
            Intent intent = new Intent(WX_PACKAGE + ".action.SEND").setPackage(WX_PACKAGE).putExtras(bundle)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
    }
}
