/* Stand-in for the Weibo SDK's share API type. */
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
}
