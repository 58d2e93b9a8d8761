/*
 * Submits a user's new joke to the server as a signed POST request, as a multipart upload when an
 * image path is given and as a plain form post otherwise, and lets the caller cancel it. Signing
 * uses the stored user info through BaseApi's sign with a millisecond timestamp.
 */
package com.ck.fun.api;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.android.volley.Request;
import com.android.volley.Request.UploadParam;
import com.ck.fun.consts.Const;
import com.ck.fun.data.JokeResult;
import com.ck.fun.data.UserInfo;
import com.ck.fun.net.UploadRequest;
import com.ck.fun.preferences.Preferences;
import com.ck.fun.util.ImageUtils;
import com.ck.fun.util.JLog;

import java.io.File;
import java.util.HashMap;

/**
 * joke 的一些处理方法，目前只有发表新笑话
 * 
 */
public class JokeApi extends BaseApi {
    /**
     * 取消投递笑话
     */
    public void cancelPublish() {
        cancelRequest("http://m.jokeapp.example/user/post");
    }

    /**
     * 用户发表一篇笑话
     * 
     * @param content 笑话文本内容
     * @param imgPath 笑话附带的一张图片
     * @param listener 请求笑话的回调
     */
    public void publishJoke(String content, String imgPath, ResponseListener<JokeResult> listener) {
        // Extension and MIME type are worked out before the path is checked; with an empty path
        // they are simply unused.
        String ext = MimeTypeMap.getFileExtensionFromUrl(imgPath);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);

        UserInfo info = Preferences.getUserInfo();
        UploadParam up = null;
        if (!TextUtils.isEmpty(imgPath)) {
            up = new UploadParam();
            // The upload carries both a compressed stream from ImageUtils and a File for the
            // original path.
            up.in = ImageUtils.compressImage(imgPath);
            up.fileKey = "img";
            up.mime = mime;
            up.uploadFile = new File(imgPath);
        }

        // Milliseconds here; the same value goes into the time field and into sign, so the two
        // agree.
        long timestamp = System.currentTimeMillis();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put(Const.Param.UID, info.uid);
        param.put(Const.Param.CONTENT, content);
        param.put(Const.Param.TIME, timestamp + "");
        param.put(Const.Param.UTYPE, info.loginType);
        param.put(Const.Param.TOKEN, info.token);
        param.put(Const.Param.SIGN, sign(info, timestamp));
        JLog.d(" post joke  upload params" + up + " post param keys " + param.keySet()
                + " url : http://m.jokeapp.example/user/post");
        Request<JokeResult> req = null;
        // An image makes this a multipart UploadRequest; without one, the same parameters go in an
        // ordinary post.
        if (up != null) {
            req = new UploadRequest<JokeResult>("http://m.jokeapp.example/user/post", up, param, listener,
                    JokeResult.class);
        } else {
            req = genPostRequest("http://m.jokeapp.example/user/post", JokeResult.class, param, listener);
        }
        // 发表笑话的请求不缓存
        req.setShouldCache(false);
        mRequestQueue.add(req);
    }
}
