/*
 * Sends a ShareInfo to QQ chat or Qzone through the Tencent SDK, using a Tencent instance built
 * once per object from the shared QQ app id. shared() picks the target from an Integer code, fills
 * a Bundle with title, summary, target url, image and app name, and hands it to shareToQQ or
 * shareToQzone. The SDK later reports the outcome to a SharedResultListener, which shows a Crouton
 * on cancel or error and a Toast on success.
 */
package com.ck.fun.shared;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ralnevio.kzduanzi.R;
import com.ck.fun.data.ShareInfo;
import com.ck.fun.util.JLog;
import com.ck.fun.util.SNSLoginHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.neofonie.mobile.app.android.widget.crouton.Crouton;
import de.neofonie.mobile.app.android.widget.crouton.Style;

import java.util.ArrayList;

public class QQShared implements Shared {

	/**
	 * The codes are 2 for Qzone and 1 for chat, and callers pass them as the Integer target of
	 * shared().
	 */
	public static final int SHARED_TO_QQ_ZOON = 0x01 << 1;
	public static final int SHARED_TO_QQ_FRIEND = 0x01 << 0;

	private Tencent mTencent;
	private Activity mActivity;

	public QQShared(Activity activity) {
		super();
		mActivity = activity;
		// The SDK instance gets the application context, while each share call passes mActivity
		// itself.
		mTencent = Tencent.createInstance(SNSLoginHelper.QQ_APP_ID,
				mActivity.getApplicationContext());
	}

	@Override
	public void shared(ShareInfo info, Object sharedWhere) {
		IUiListener myListener = new SharedResultListener();
		int where = SHARED_TO_QQ_FRIEND;
		// A null or non-Integer target falls back to SHARED_TO_QQ_FRIEND. Any value other than the
		// two constants shares nothing.
		if (sharedWhere != null && (sharedWhere instanceof Integer)) {
			where = (Integer) sharedWhere;
		}
		Log.i("where", "where" + where);
		if (where == SHARED_TO_QQ_FRIEND) {// qq
			Bundle params = new Bundle();
			// The chat Bundle carries a single image url string under imageUrl.
			params.putInt("req_type", 1);
			params.putString("title", info.title);
			params.putString("summary", info.content);
			params.putString("targetUrl", info.funnyUrl);
			params.putString("imageUrl", info.img);
			params.putString("appName", info.appName);
			mTencent.shareToQQ(mActivity, params, myListener);
		}
		// This is not an else-if, but the two codes differ, so at most one branch runs per call.
		if (where == SHARED_TO_QQ_ZOON) {// qzone
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", info.title);
			params.putString("summary", info.content);
			params.putString("targetUrl", info.funnyUrl);
			ArrayList<String> imgs = new ArrayList<String>();
			imgs.add(info.img);
			// qzone expects a list of image urls
			params.putStringArrayList("imageUrl", imgs);
			params.putString("appName",
					info.appName);
			// cflag is set only on the Qzone request.
			params.putInt("cflag", 1);
			Log.i("params", "params"+params);
			mTencent.shareToQzone(mActivity, params, myListener);
		}
	}

	/**
	 * Turns SDK callbacks into user feedback shown on mActivity; it only logs and displays and
	 * keeps no state.
	 */
	private class SharedResultListener implements IUiListener {
		@Override
		public void onCancel() {
			Crouton.makeText(mActivity, R.string.share_cancel, Style.ALERT).show();
		}

		@Override
		public void onError(UiError error) {
			// A null error still shows the failure message; only the log line is skipped.
			if (error != null)
				JLog.e("error code = " + error.errorCode + " error detail = "
						+ error.errorDetail);
			Crouton.makeText(mActivity, R.string.share_failed, Style.ALERT).show();
		}

		@Override
		public void onComplete(Object json) {
			if (json != null)
				JLog.d(json.toString());
			Toast.makeText(mActivity, R.string.share_success, Toast.LENGTH_SHORT).show();
		}
	}

}
