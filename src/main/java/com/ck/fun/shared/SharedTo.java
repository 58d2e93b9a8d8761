/*
 * One entry point per service and target, each taking a ready-built ShareInfo; SimpleShared
 * implements it by routing to the channel classes.
 */
package com.ck.fun.shared;

import com.ck.fun.data.ShareInfo;

public interface SharedTo {
	public void share2Renren(ShareInfo info);

	public void share2Weibo(ShareInfo info);

	public void share2WXTimeLine(ShareInfo info);

	public void share2WXFriend(ShareInfo info);

	public void share2QQZone(ShareInfo info);
	
	public void share2QQFriend(ShareInfo info);
}
