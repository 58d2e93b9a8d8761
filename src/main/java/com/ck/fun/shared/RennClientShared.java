/*
 * Posts a ShareInfo as a Renren feed. publishFeed maps its title, content, image and link onto a
 * PutFeedParam, adds fixed description, subtitle and action texts, and sends it asynchronously
 * through the RennClient singleton. A RennException thrown while sending and an onFailed callback
 * both log and show the same failure Crouton, and onSuccess records a tracking event and shows a
 * Toast.
 */
package com.ck.fun.shared;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.ck.fun.data.ShareInfo;
import com.ck.fun.util.JLog;
import com.ck.fun.util.Track;
import com.renn.rennsdk.RennClient;
import com.renn.rennsdk.RennExecutor;
import com.renn.rennsdk.RennResponse;
import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.param.PutFeedParam;

import de.neofonie.mobile.app.android.widget.crouton.Crouton;
import de.neofonie.mobile.app.android.widget.crouton.Style;

/**
 * 分享功能类
 */
public class RennClientShared {
	private final RennClient mRennClient;
	private Activity mActivity;

	public RennClientShared(Activity act) {
		mRennClient = RennClient.getInstance(act);
		mActivity = act;
	}

	public void publishFeed(ShareInfo info) {
		PutFeedParam param = new PutFeedParam();

		param.setTitle(info.title);

		// Empty or null content is replaced by a fixed message, so the feed message is never
		// empty.
		param.setMessage(TextUtils.isEmpty(info.content) ? "分享一个有趣的段子"
				: info.content);
		param.setDescription("融汇网络坑爹段子 最劲爆的图片");

		param.setActionName("戳中你笑点");
		param.setActionTargetUrl("http://funny-site.example");

		param.setSubtitle("史上最坑爹段子");
		param.setImageUrl(info.img);
		param.setTargetUrl(info.funnyUrl);

		try {
			// Returns at once; the result arrives later through SharedCallback.
			mRennClient.getRennService()
					.sendAsynRequest(param, new SharedCallback());
		} catch (RennException e) {
			JLog.e("publish feed failed " + e.getErrorCode() + " errorType : "
					+ e.getErrorType() + " " + e.getMessage());
			Crouton.makeText(mActivity, "发布失败", Style.ALERT).show();
		}
	}

	private class SharedCallback implements RennExecutor.CallBack {

		@Override
		public void onFailed(String errorCode, String errorMessage) {
			JLog.e("publish feed failed " + errorCode + " " + errorMessage);
			Crouton.makeText(mActivity, "发布失败", Style.ALERT).show();
		}

		@Override
		public void onSuccess(RennResponse response) {
			Track.onEvent(Track.TRACK_EVENT_SHARE_TO_RENREN);
			Toast.makeText(mActivity, "发布成功", Toast.LENGTH_SHORT).show();
		}

	}

}
