/*
 * Sends a ShareInfo to WeChat as a web page message through an IWXAPI registered with the shared
 * WeChat app id. shared() builds a WXMediaMessage with url, title, description and an 80x80 JPEG
 * thumbnail cropped from info.thumb. It then sends the message to the timeline or to a chat,
 * depending on the target code. On a successful response, a WXSharedResultListener records the
 * tracking event for the matching target.
 */
package com.ck.fun.shared;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ck.fun.Joker;
import com.ck.fun.data.ShareInfo;
import com.ck.fun.util.JLog;
import com.ck.fun.util.SNSLoginHelper;
import com.ck.fun.util.Track;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WXShared implements Shared {

	public static final int SHARED_TO_TIMELINE = 1;
	public static final int SHARED_TO_FIREND = 2;

	private static final int THUMB_WIDTH = 80;
	private static final int THUMB_HEIGHT = 80;

	private IWXAPI api;

	public WXShared() {
		super();
		// Uses the static context Joker.S_CONTEXT rather than an activity, and the app is
		// registered once per instance.
		api = WXAPIFactory.createWXAPI(Joker.S_CONTEXT, SNSLoginHelper.WX_APP_ID,
				false);
		api.registerApp(SNSLoginHelper.WX_APP_ID);
	}

	public IWXAPI getApi() {
		return api;
	}

	public boolean isWXAppInstalled() {
		return api.isWXAppInstalled();
	}
	
	public boolean supportTimeline(){
		int wxSdkVersion = api.getWXAppSupportAPI();
		// True only when the API level reported by the installed app is at least this fixed
		// minimum.
		return wxSdkVersion >= 0x21020001;
	}

	@Override
	public void shared(ShareInfo info, Object sharedWhere) {
		// A null or non-Integer target defaults to SHARED_TO_TIMELINE.
		int where = SHARED_TO_TIMELINE;
		if (sharedWhere != null && sharedWhere instanceof Integer) {
			where = (Integer) sharedWhere;
		}
		// The listener is attached through handleIntent with an empty Intent, and this happens
		// before the request is sent.
		api.handleIntent(new Intent(), new WXSharedResultListener(where));
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = info.funnyUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = info.title;
		msg.description = info.content;
		// 图片吧
		msg.thumbData = toBitmapBytes(info.thumb, false);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Any code other than SHARED_TO_TIMELINE, including SHARED_TO_FIREND, goes to a chat
		// session.
		req.scene = where ==SHARED_TO_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		// The current time in milliseconds serves as the transaction id for this request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		api.sendReq(req);
	}

	/**
	 * Returns an empty array, not null, when bmp is null.
	 */
	protected byte[] toBitmapBytes(Bitmap bmp, boolean needRecycle) {
		byte[] dataResult = new byte[] {};
		if (bmp != null) {
			Bitmap bitmap = Bitmap.createBitmap(THUMB_WIDTH, THUMB_HEIGHT,
					Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			int w, h;
			// crop a square from the top-left corner
			if (bmp.getHeight() > bmp.getWidth()) {
				w = bmp.getWidth();
				h = bmp.getWidth();
			} else {
				w = bmp.getHeight();
				h = bmp.getHeight();
			}

			Rect rect = new Rect(0, 0, w, h);
			canvas.drawBitmap(bmp, rect,
					new Rect(0, 0, THUMB_WIDTH, THUMB_HEIGHT), null);

			// The source bitmap is recycled only on request, but the 80x80 copy is always recycled
			// after compressing.
			if (needRecycle) {
				bmp.recycle();
			}

			ByteArrayOutputStream output = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
			bitmap.recycle();
			dataResult = output.toByteArray();
			try {
				output.close();
			} catch (Exception e) {
				JLog.e("error", e);
			}
		}

		return dataResult;
	}

	private class WXSharedResultListener implements IWXAPIEventHandler {

		private int sharedType;

		public WXSharedResultListener(int type) {
			this.sharedType = type;
		}

		@Override
		public void onReq(BaseReq arg0) {

		}

		@Override
		public void onResp(BaseResp resp) {
			// ERR_OK is success. Other codes are not tracked and show nothing.
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				if(sharedType == WXShared.SHARED_TO_TIMELINE){
					Track.onEvent(Track.TRACK_EVENT_SHARE_TO_WX_TIMELINE);
				}else{
					Track.onEvent(Track.TRACK_EVENT_SHARE_TO_WX_FIREND);
				}
			}
		}
	}
}
