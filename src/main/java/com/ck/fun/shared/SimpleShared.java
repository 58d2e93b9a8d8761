/*
 * Implements SharedTo by routing each target to a channel object built in the constructor. QQ and
 * WeChat shares go out at once, WeChat only after checks for an installed app and for timeline
 * support. Renren and Weibo shares are instead stored in mInfos, and a login is then started
 * through the inherited SNSLoginHelper. When onLoginComplete reports that service, its queue is
 * drained and each item published.
 */
package com.ck.fun.shared;

import android.app.Activity;
import android.util.SparseArray;

import com.ralnevio.kzduanzi.R;
import com.ck.fun.data.ShareInfo;
import com.ck.fun.util.SNSLoginHelper;

import de.neofonie.mobile.app.android.widget.crouton.Crouton;
import de.neofonie.mobile.app.android.widget.crouton.Style;

import java.util.LinkedList;

/**
 * 简单分享控制类，负责单个app的分享功能
 */
public class SimpleShared extends SNSLoginHelper implements SharedTo {

	private RennClientShared mRennShared;
	private WeiBoShared mWeiBoShared;
	private WXShared mWxShared;
	private QQShared mQqShared;
	private Activity mActivity;
	/**
	 * Pending shares keyed by SNS type: TYPE_RENN for Renren, TYPE_WEIBO for Weibo. These keys must
	 * match the lastSnsType values passed to onLoginComplete.
	 */
	private SparseArray<LinkedList<ShareInfo>> mInfos = new SparseArray<LinkedList<ShareInfo>>();

	public SimpleShared(Activity activity) {
		super(activity);
		this.mActivity = activity;
		this.mRennShared = new RennClientShared(activity);
		this.mWeiBoShared = new WeiBoShared(activity);
		this.mWxShared = new WXShared();
		this.mQqShared = new QQShared(activity);
	}

	@Override
	public void share2Renren(ShareInfo info) {
		// queued until the renren login completes; one left by a failed login is dropped
		LinkedList<ShareInfo> list = getInfoList(TYPE_RENN);
		list.clear();
		list.offer(info);
		loginWithRenn();
	}

	@Override
	public void share2Weibo(ShareInfo info) {
		// queued until the weibo login completes; one left by a failed login is dropped
		LinkedList<ShareInfo> list = getInfoList(TYPE_WEIBO);
		list.clear();
		list.offer(info);
		loginWithWeibo();
	}

	@Override
	public void share2QQZone(ShareInfo info) {
		mQqShared.shared(info, QQShared.SHARED_TO_QQ_ZOON);
	}
	
	@Override
	public void share2QQFriend(ShareInfo info) {
		mQqShared.shared(info, QQShared.SHARED_TO_QQ_FRIEND);
	}
	
	@Override
	public void share2WXTimeLine(ShareInfo info) {
		// Each WeChat call checks installation first; when WeChat is missing nothing is sent and
		// only an alert is shown.
		boolean isInstall = mWxShared.isWXAppInstalled();
		if(!isInstall){
			Crouton.makeText(mActivity, R.string.wx_not_install, Style.ALERT).show();
		}else{
			// Sharing to the timeline needs a higher reported API level than chat sharing; see
			// WXShared.supportTimeline.
			boolean supportTimeline = mWxShared.supportTimeline();
			if(!supportTimeline){
				Crouton.makeText(mActivity, R.string.wx_unsupport_time_line, Style.ALERT).show();
			}else{
				mWxShared.shared(info, WXShared.SHARED_TO_TIMELINE);
			}
		}
	}

	@Override
	public void share2WXFriend(ShareInfo info) {
		boolean isInstall = mWxShared.isWXAppInstalled();
		if(!isInstall){
			Crouton.makeText(mActivity, R.string.wx_not_install, Style.ALERT).show();
		}else{
			mWxShared.shared(info, WXShared.SHARED_TO_FIREND);
		}
	}

	@Override
	protected void onLoginComplete(int lastSnsType) {
		// Any other login type is ignored, since only Renren and Weibo shares are queued.
		switch (lastSnsType) {
		case TYPE_RENN:
			beginSharedRenn();
			break;
		case TYPE_WEIBO:
			beginSharedWeibo();
			break;
		default:
			break;
		}
	}

	/**
	 * Publishes and takes off every ShareInfo queued under key 2.
	 */
	private void beginSharedRenn() {
		LinkedList<ShareInfo> list = mInfos.get(TYPE_RENN);
		ShareInfo info;
		// poll() removes each item before it is published, so a failed publish is not retried on
		// the next login.
		while ((info = list.poll()) != null) {
			mRennShared.publishFeed(info);
		}
	}
	
	/**
	 * Uses the same drain loop as beginSharedRenn; the null target is passed on and WeiBoShared
	 * ignores it.
	 */
	private void beginSharedWeibo() {
		LinkedList<ShareInfo> list = mInfos.get(TYPE_WEIBO);
		ShareInfo info;
		while ((info = list.poll()) != null) {
			mWeiBoShared.shared(info, null);
		}
	}

	/**
	 * Creates the queue for a service on first use and reuses it afterwards, so share2Renren and
	 * share2Weibo always get a list.
	 */
	private LinkedList<ShareInfo> getInfoList(int sns) {
		LinkedList<ShareInfo> list = mInfos.get(sns);
		if (list == null) {
			list = new LinkedList<ShareInfo>();
			mInfos.put(sns, list);
		}
		return list;
	}

}
