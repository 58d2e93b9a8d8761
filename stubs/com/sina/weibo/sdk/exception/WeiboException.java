/* Stand-in for the Weibo SDK's error (Weibo is a sign-in and share service that is not rebuilt). */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public WeiboException(String message) {
        super(message);
    }
}
