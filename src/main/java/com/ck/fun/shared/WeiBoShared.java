/*
 * Posts a ShareInfo as a Weibo status using the stored access token. shared() trims the text so
 * that content plus url fits within CONTENT_MAX_LENGTH, then appends the url. useApiShared then
 * picks a text-only update or an upload with info.thumb. ResultListener reports the outcome with a
 * Toast and tracking event, or with a failure Crouton, and onResponse handles share API responses
 * the same way.
 */
package com.ck.fun.shared;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralnevio.kzduanzi.R;
import com.ck.fun.Joker;
import com.ck.fun.data.ShareInfo;
import com.ck.fun.util.AccessTokenKeeper;
import com.ck.fun.util.JLog;
import com.ck.fun.util.SNSLoginHelper;
import com.ck.fun.util.Track;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;

import de.neofonie.mobile.app.android.widget.crouton.Crouton;
import de.neofonie.mobile.app.android.widget.crouton.Style;

/**
 * 主要分享到微博
 */
public class WeiBoShared implements Shared, IWeiboHandler.Response {

	private IWeiboShareAPI mApi;
	private Activity act;
	private final int CONTENT_MAX_LENGTH = 140;
	private ProgressDialog mProgress;

	public WeiBoShared(Activity act) {
		this.act = act;
	}

	@Override
	public void shared(ShareInfo info, Object params) {
		if (mProgress == null) {
			mProgress = new ProgressDialog(act);
			mProgress.setTitle(R.string.share_sharing);
		}
		// The caller's ShareInfo is changed in place: content and funnyUrl are rewritten and stay
		// changed after the call.
		if (TextUtils.isEmpty(info.content)) {
			info.content = "精彩段子分享";
		}
		if (info.funnyUrl == null) {
			info.funnyUrl = "";
		}
		// Trimming takes two steps: first cut to 139 chars, then leave room for the url plus one.
		// For example, 200 chars with a 30 char url become 139, then 109, then 139 once the url is
		// appended.
		if (info.content.length() > CONTENT_MAX_LENGTH) {
			info.content = info.content.substring(0, CONTENT_MAX_LENGTH - 1);
		}
		if (info.content.length() + info.funnyUrl.length() > CONTENT_MAX_LENGTH) {
			// Math.max keeps the end index at zero when the url alone is 140 chars or longer, and
			// the url is still appended in full.
			info.content = info.content.substring(0, Math.max(0, CONTENT_MAX_LENGTH
					- info.funnyUrl.length() - 1));
		}
		info.content += info.funnyUrl;
		useApiShared(info);
	}

	private void useApiShared(ShareInfo info) {
		Oauth2AccessToken weiboToken = AccessTokenKeeper
				.readAccessToken(Joker.S_CONTEXT);
		StatusesAPI weiboShared = new StatusesAPI(Joker.S_CONTEXT,
				SNSLoginHelper.WEIBO_APP_KEY, weiboToken);
		// Falls back to a text-only update when there is no image url or no cached bitmap.
		if (TextUtils.isEmpty(info.img) || info.thumb == null) {
			weiboShared.update(info.content, "0", "0", new ResultListener());
		} else {
			weiboShared.upload(info.content, info.thumb, "0", "0", new ResultListener());
		}
	}

	private class ResultListener implements RequestListener {

		@Override
		public void onComplete(String arg0) {
			dismissProgress();
			Toast.makeText(act, R.string.share_success, Toast.LENGTH_SHORT).show();
			Track.onEvent(Track.TRACK_EVENT_SHARE_TO_WEIBO);
		}

		@Override
		public void onWeiboException(WeiboException exception) {
			Crouton.makeText(act, R.string.share_failed, Style.ALERT).show();
			JLog.e(" error msg = " + exception.getMessage());
			dismissProgress();
		}

	}

	private void dismissProgress() {
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
	}

	@Override
	public void onResponse(BaseResponse resp) {
		// Code 0 counts as success and code 2 as failure; any other code is ignored.
		switch (resp.errCode) {
		case 0:
			Toast.makeText(act, R.string.share_success, Toast.LENGTH_SHORT)
					.show();
			Track.onEvent(Track.TRACK_EVENT_SHARE_TO_WEIBO);
			break;
		case 2:
			Crouton.makeText(act, R.string.share_failed, Style.ALERT).show();
			JLog.e(" error code  : " + resp.errCode + " msg :" + resp.errMsg);
			break;
		default:
			break;
		}
	}

}
