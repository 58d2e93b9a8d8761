/*
 * Builds the app's general HTTP requests, which report a like or dislike, bind a third-party
 * account, report a joke, check for and download an update and send feedback, and adds each one to
 * the shared mRequestQueue from BaseApi. Most calls put their arguments in the query string of a
 * GET request made by genGetRequest, and the parsed reply goes to the caller's listener. Each
 * cancel method targets the same URL its request method uses, rebuilding it from the same
 * arguments where the URL contains them, so each pair must stay in step.
 */
package com.ck.fun.api;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.os.Build.VERSION;
import android.webkit.URLUtil;

import com.ck.fun.consts.Const;
import com.ck.fun.data.Result;
import com.ck.fun.data.UpdateInfo;
import com.ck.fun.data.UpdateResult;
import com.ck.fun.data.UserInfo;
import com.ck.fun.net.DownloadRequest;
import com.ck.fun.net.DownloadRequest.DownloadListener;
import com.ck.fun.net.SimpleRequest;
import com.ck.fun.util.JLog;
import com.ck.fun.util.SnsBindHelper.SnsInfo;
import com.ck.fun.util.Utils;

import java.util.HashMap;

/**
 * 与服务器交互的一些http 请求方法封装
 */
@SuppressLint("DefaultLocale")
public class GeneralApi extends BaseApi {

    /**
     * 上报用户对笑话的操作
     * 
     *@see ActionType#LAUD: 点赞
     *@see ActionType#SPURN: 踩数据
     * 
     * @param msgId 笑话id
     * @param actionType {@link ActionType}
     * @param listener 请求成功或是失败的回调
     */
    public void userAction(int msgId, ActionType actionType, ResponseListener<Result> listener) {
        // The enum is sent as its server code, LAUD as 1 and SPURN as 2, e.g. liking joke 42 gives
        // jokeid=42&type=1.
        String url = String.format("http://m.jokeapp.example/v1/praise/?jokeid=%d&type=%d", msgId, actionType.getAction());
        JLog.d("report user action  " + url);
        SimpleRequest<Result> request = genGetRequest(url, Result.class, listener);
        mRequestQueue.add(request);
    }

    /**
     * 用户对笑话的操作类型
     * 
     */
    public static enum ActionType {
        LAUD(1), // 点赞
        SPURN(2); // 踩

        /**
         * Changing a value here changes what userAction sends for that action.
         */
        private final int action; // 服务器对应值

        private ActionType(int action) {
            this.action = action;
        }

        /**
         * @return the action
         */
        public int getAction() {
            return action;
        }
    }

    /**
     * 绑定第三方帐号
     * 
     * @param provider 登陆 id
     * @param info 第三方授权结果参数封装结果
     * @param listener 请求成功或是失败的回调
     */
    public void bingAccount(String provider, SnsInfo info, ResponseListener<UserInfo> listener) {
        JLog.d("bind user account provider = " + provider + " snsUid " + info.id
                + " request url http://m.jokeapp.example/user/unlogin");
        // Sends provider as the login type and the third-party id as the user name; no timestamp
        // or sign is added here, unlike the signed calls in ProfileApi.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put(Const.Param.UTYPE, provider);
        param.put(Const.Param.USER_NAME, info.id);
        param.put(Const.Param.NICK_NAME, info.nickName);
        SimpleRequest<UserInfo> request =
                genPostRequest("http://m.jokeapp.example/user/unlogin", UserInfo.class, param, listener);
        mRequestQueue.add(request);
    }

   
    /**
     * 取消绑定第三方帐号的请求
     * 
     */
    public void cancelBindAccount() {
        // Uses the same URL string that bingAccount posts to.
        mRequestQueue.cancel("http://m.jokeapp.example/user/unlogin");
    }

    /**
     * 上报笑话的质量
     * 
     * @param msgId
     *            笑话id
     * @param reportType
     *            上报类型
     * @param content
     *            上报内容
     * @param listener
     *            请求回调
     */
    public void reportIllegalFunny(int msgId, int reportType, String content, ResponseListener<Result> listener) {
        // The device model and the content go through encode, while the OS release is put into the
        // URL unencoded.
        String model = encode(android.os.Build.MODEL);
        String osVersion = VERSION.RELEASE;
        String url =
                String.format("http://m.jokeapp.example/v1/report/?content=%s&type=%d&jokeid=%d&os=%s&dev=%s",
                        encode(content), reportType, msgId, osVersion, model);
        JLog.d("report illegal funny : " + url);
        SimpleRequest<Result> request = genGetRequest(url, Result.class, listener);
        mRequestQueue.add(request);
    }

    /**
     * 取消上报笑话质量的请求
     * 
     * @param msgId
     * @param reportType
     * @param content
     */
    public void cancelReportIllegalFunny(int msgId, int reportType, String content) {
        // Rebuilds the exact URL of reportIllegalFunny, so the cancel matches only when given the
        // same msgId, reportType and content.
        String model = encode(android.os.Build.MODEL);
        String osVersion = VERSION.RELEASE;
        String url =
                String.format("http://m.jokeapp.example/v1/report/?content=%s&type=%d&jokeid=%d&os=%s&dev=%s",
                        encode(content), reportType, msgId, osVersion, model);
        JLog.d("cancel report illegal funny : " + url);
        cancelRequest(url);
    }

    /**
     * 检测版本更新
     * 
     * @param listener 请求服务器后的回调，不带额外的参数
     */
    public void getUpdateInfo(ResponseListener<UpdateResult> listener) {
        PackageInfo packInfo = Utils.getPackageInfo();
        // The value sent is the installed versionCode, despite the variable name.
        int versionName = packInfo.versionCode;
        String url = String.format("http://m.jokeapp.example/v1/update/?version_code=%d", versionName);
        JLog.d("check new version " + url);
        SimpleRequest<UpdateResult> request = genGetRequest(url, UpdateResult.class, listener);
        mRequestQueue.add(request);
    }

    /**
     * 取消检测版本更新的请求
     *
     */
    public void cancelCheckUpdate() {
        PackageInfo packInfo = Utils.getPackageInfo();
        int versionName = packInfo.versionCode;
        // Must produce the same URL as getUpdateInfo for the cancel to match.
        String url = String.format("http://m.jokeapp.example/v1/update/?version_code=%d", versionName);
        JLog.d("cancel check update info " + url);
        cancelRequest(url);
    }

    /**
     * 提交意见反馈请求
     * 
     * @param email
     *            邮箱地址
     * @param content
     *            反馈文本内容
     * @param listener
     *            请求回调
     */
    public void feedback(String email, String content, ResponseListener<Result> listener) {
        String model = android.os.Build.MODEL;
        String osVersion = VERSION.RELEASE;
        // Joins model and OS release with an underscore, e.g. model M and release 4.4 give M_4.4,
        // which is then encoded as the os parameter; String.valueOf turns a null model into the
        // text null.
        String description = new StringBuilder(String.valueOf(model)).append("_").append(osVersion).toString();
        String url = String.format("http://m.jokeapp.example/v1/feedback/?content=%s&contact=%s&os=%s",
                encode(content), encode(email), encode(description));
        JLog.d("feedback :" + url);
        SimpleRequest<Result> request = genGetRequest(url, Result.class, listener);
        mRequestQueue.add(request);
    }

    /**
     * 下载服务器的apk
     * 
     * @param updateInfo
     *            apk的信息，包括apk 下载地址
     * @param listener
     *            DownloadRequest 状态回调提供的一个接口 {@link DownloadListener}
     */
    public void downloadUpdateApk(UpdateInfo updateInfo, DownloadListener listener) {
        // With null info or an invalid URL nothing is queued and the listener is never called.
        if (updateInfo != null && URLUtil.isValidUrl(updateInfo.url)) {
            DownloadRequest request = new DownloadRequest(updateInfo, listener);
            mRequestQueue.add(request);
        }
    }
}
