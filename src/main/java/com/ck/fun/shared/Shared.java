/*
 * One share channel, where obj picks the target and its meaning depends on the implementation.
 */
package com.ck.fun.shared;

import com.ck.fun.data.ShareInfo;

public interface Shared {
	public void shared(ShareInfo info,Object obj);
}
