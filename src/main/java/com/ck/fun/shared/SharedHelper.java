/*
 * Turns local share broadcasts into calls on a SimpleShared. ready() registers a SharedReceiver
 * with LocalBroadcastManager for ACTION_SHARED and release() removes it, so the two must be paired
 * within the activity's life, and onActivityResult must be forwarded to SimpleShared. Each
 * broadcast carries a FunnyData and a share type string. The receiver builds a ShareInfo from
 * them, including a thumbnail, and dispatches by type.
 */
package com.ck.fun.shared;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.toolbox.DrawableWrap;
import com.android.volley.toolbox.ImageLoader;
import com.ralnevio.kzduanzi.R;
import com.ck.fun.consts.Const;
import com.ck.fun.data.FunnyData;
import com.ck.fun.data.ShareInfo;
import com.ck.fun.util.ImageLoaderCreateor;
import com.ck.fun.util.JLog;

/**
 * 分享类，主要分享本地工程内的一些请求
 * 
 * 一般可以使用简单的（SimpleShared）
 * 
 * @see SimpleShared
 * @see WXShared
 */
public class SharedHelper {

	private SimpleShared mSimpleShared;
	private Activity mActivity;
	/**
	 * Created together with the helper; this same instance is registered by ready() and
	 * unregistered by release().
	 */
	private SharedReceiver mReceiver = new SharedReceiver();
	private ImageLoader mLoader = ImageLoaderCreateor.getImageLoader();

	public SharedHelper(Activity activity) {
		super();
		mActivity = activity;
		mSimpleShared = new SimpleShared(activity);
	}

	public void ready() {
		IntentFilter filter = new IntentFilter(Const.Action.ACTION_SHARED);
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, filter);
	}

	public void release() {
		LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		mSimpleShared.onActivityResult(requestCode, resultCode, data);
	}

	private class SharedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			JLog.d("receive share ");
			if (Const.Action.ACTION_SHARED.equals(action)) {
				handleSharedRqeust(context,intent);
			}
		}

		private void handleSharedRqeust(Context ctx,Intent intent) {
			// 应该是有个实例数据啦
			FunnyData data = (FunnyData) intent
					.getSerializableExtra(Const.Extra.EXTRA_INSTANCE);
			// Broadcasts without a FunnyData extra are ignored.
			if (data != null) {
				String shareType = intent.getStringExtra(
						Const.Extra.EXTRA_SHARE_TYPE);
				ShareInfo info = buildShareInfo(ctx,data);
				// Unknown or null share types fall through every branch and share nothing, and
				// Renren has no branch here.
				if (Const.Type.SHARE_TYPE_WEIBO.equals(shareType)) {
					mSimpleShared.share2Weibo(info);
				} else if (Const.Type.SHARE_TYPE_WX_TIMELINE
						.equals(shareType)) {
					mSimpleShared.share2WXTimeLine(info);
				} else if (Const.Type.SHARE_TYPE_WX_FRIEND
						.equals(shareType)) {
					mSimpleShared.share2WXFriend(info);
				} else if (Const.Type.SHARE_TYPE_QQ_ZONE
						.equals(shareType)) {
					mSimpleShared.share2QQZone(info);
				}else if (Const.Type.SHARE_TYPE_QQ_FRIEND
						.equals(shareType)) {
					mSimpleShared.share2QQFriend(info);
				}
			}
		}

		private ShareInfo buildShareInfo(Context ctx,FunnyData data) {
			ShareInfo info = new ShareInfo();
			// appName comes from resources, and the other text fields are copied from FunnyData
			// unchanged.
			info.appName = ctx.getString(R.string.app_name);
			info.content = data.content;
			info.funnyUrl = data.detailurl;
			info.img = data.imgurl;
			info.title = data.title;
			// thumb 可能还没下载
			DrawableWrap wrap = mLoader.getCacheDrawableWrap(data.imgurl);
			if (wrap != null) {
				info.thumb = wrap.getBitmap();
			} else {
				info.thumb = ((BitmapDrawable) mActivity.getResources()
						.getDrawable(R.drawable.ic_launcher)).getBitmap();
			}
			return info;
		}
	}
}
