/*
 * Bundles what a share needs: text, a thumbnail as a URL or Bitmap, the joke link and the app
 * name.
 */
package com.ck.fun.data;

import android.graphics.Bitmap;

public class ShareInfo {

    /** 标题 */
    public String title;
    /** 内容 */
    public String content;
    /** 分享的缩略图 */
    public String img;
    /** 分享的缩率图 Bitmap */
    public Bitmap thumb;
    /** 分享的URL */
    public String funnyUrl;
    /** 应用的名字 */
    public String appName;
}
