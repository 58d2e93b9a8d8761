/*
 * Sends account requests for login, registration, nickname change, default-avatar choice and
 * avatar upload, each as a POST added to the shared mRequestQueue, with cancel methods that use
 * the same URL strings. Calls for a user who is already logged in take uid, token and login type
 * from Preferences or the given UserInfo and add a timestamp and a sign over them, either through
 * genDefaultPostParam or by filling the map directly. Login signs only the local login type, the
 * timestamp and SIGN_KEY, and register sends no sign at all.
 */
package com.ck.fun.api;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.android.volley.Request.UploadParam;
import com.ck.fun.consts.Const;
import com.ck.fun.data.Result;
import com.ck.fun.data.UserInfo;
import com.ck.fun.net.SimpleRequest;
import com.ck.fun.net.UploadRequest;
import com.ck.fun.preferences.Preferences;
import com.ck.fun.util.JLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息请求服务器的相关方法
 * 
 * 登陆，注册，上传头像，修改nick，上传默认头像
 *
 */
@SuppressLint("DefaultLocale")
public class ProfileApi extends BaseApi {

    /**
     * Cancels by the same URL string that login posts to.
     */
    public void cancelLogin() {
        JLog.d("cancel request = http://m.jokeapp.example/user/login");
        mRequestQueue.cancel("http://m.jokeapp.example/user/login");
    }

    /**
     * 用户名密码登陆
     * 
     * @param uname
     * @param password
     * @param listener
     */
    public void login(String uname, String password, ResponseListener<UserInfo> listener) {
        // Seconds, e.g. 1420686000123 ms gives 1420686000; the same value is sent as time and
        // hashed into sign.
        long timestamp = System.currentTimeMillis() / 1000;
        HashMap<String, String> param = new HashMap<String, String>(2);
        param.put(Const.Param.USER_NAME, uname);
        param.put(Const.Param.PASSWORD, password);
        param.put(Const.Param.UTYPE, UserInfo.LOGIN_TYPE_LOCAL);
        param.put(Const.Param.TIME, timestamp + "");
        // The digest input is the local login type, then the timestamp digits, then SIGN_KEY,
        // joined with no separator.
        param.put(Const.Param.SIGN, toMd5(UserInfo.LOGIN_TYPE_LOCAL + timestamp + SIGN_KEY));
        JLog.d("login to server http://m.jokeapp.example/user/login");
        SimpleRequest<UserInfo> request =
                genPostRequest("http://m.jokeapp.example/user/login", UserInfo.class, param, listener);
        mRequestQueue.add(request);
    }

    /**
     * 注册
     * 
     * @param uname uname
     * @param password password
     * @param mail mail
     * @param defaultAvatarIndex default avatar index
     * @param listener listener
     */
    public void register(String uname, String password, String mail,
            int defaultAvatarIndex, ResponseListener<UserInfo> listener) {
        // Registration carries no timestamp or sign; the avatar index is sent as its decimal
        // string.
        HashMap<String, String> param = new HashMap<String, String>(4);
        param.put(Const.Param.USER_NAME, uname);
        param.put(Const.Param.PASSWORD, password);
        param.put(Const.Param.MAIL, mail);
        param.put(Const.Param.DEFAULT_AVATAR_INDEX, defaultAvatarIndex + "");
        JLog.d("param keys = " + param.keySet());
        JLog.d("register to server  post request http://m.jokeapp.example/user/register");
        SimpleRequest<UserInfo> request =
                genPostRequest("http://m.jokeapp.example/user/register", UserInfo.class, param, listener);
        mRequestQueue.add(request);
    }

    /**
     * 取消注册请求
     */
    public void cancelRegister() {
        JLog.d("cancel request = http://m.jokeapp.example/user/register");
        mRequestQueue.cancel("http://m.jokeapp.example/user/register");
    }

    public void modifyNickName(String newNickName, ResponseListener<Result> listener) {
        // An empty or null nickname sends nothing, and the listener is never called.
        if (!TextUtils.isEmpty(newNickName)) {
            UserInfo info = Preferences.getUserInfo();
            long timestamp = System.currentTimeMillis() / 1000;
            String sign = sign(info, timestamp);
            Map<String, String> param = genDefaultPostParam(info, timestamp, sign);
            // Logged before the nickname is added, so the logged keys leave it out.
            JLog.d("modify nick param keys" + param.keySet());
            param.put(Const.Param.NICK_NAME, newNickName);
            JLog.d("edit nick name " + newNickName + " url = http://m.jokeapp.example/user/editnickname");
            SimpleRequest<Result> request =
                    genPostRequest("http://m.jokeapp.example/user/editnickname", Result.class, param, listener);
            mRequestQueue.add(request);
        }
    }

    /**
     * 还原默认头像之后，上传到服务器
     * 
     * @param index 默认头像对应的index
     * @param listener {@link ResponseListener}
     */
    public void uploadDefaultAvatar(int index, ResponseListener<Result> listener) {
        // Unlike modifyNickName there is no guard, so any index is sent as given.
        UserInfo info = Preferences.getUserInfo();
        long timestamp = System.currentTimeMillis() / 1000;
        String sign = sign(info, timestamp);
        Map<String, String> param = genDefaultPostParam(info, timestamp, sign);
        param.put(Const.Param.DEFAULT_AVATAR_INDEX, index + "");
        JLog.d("upload default avatar index " + index + " url = http://m.jokeapp.example/user/editdefavatar");
        SimpleRequest<Result> request =
                genPostRequest("http://m.jokeapp.example/user/editdefavatar", Result.class, param, listener);
        mRequestQueue.add(request);
    }

    /**
     * 取消上传头像请求
     *
     */
    public void cancelUploadAvatar() {
        JLog.d("cancel request = http://m.jokeapp.example/user/uploadavatar");
        mRequestQueue.cancel("http://m.jokeapp.example/user/uploadavatar");
    }

    /**
     * 将本地的头像上传到服务器
     * 
     * @param userInfo 用户账号信息
     * @param localPath 裁减之后头像存储的本地磁盘地址
     * @param listener 请求
     */
    public void uploadAvatar(UserInfo userInfo, String localPath, ResponseListener<Result> listener) {
        // An empty path sends nothing, and the listener is never called.
        if (!TextUtils.isEmpty(localPath)) {
            // Milliseconds here, unlike the second-based timestamps of login, modifyNickName and
            // uploadDefaultAvatar; the same value goes into time and into sign.
            long timestamp = System.currentTimeMillis();
            HashMap<String, String> param = new HashMap<String, String>();
            param.put(Const.Param.UID, userInfo.uid);
            param.put(Const.Param.TIME, timestamp + "");
            param.put(Const.Param.UTYPE, userInfo.loginType);
            param.put(Const.Param.TOKEN, userInfo.token);
            param.put(Const.Param.SIGN, sign(userInfo, timestamp));

            String ext = MimeTypeMap.getFileExtensionFromUrl(localPath);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            // Unlike publishJoke, no compressed stream is set, only the file at localPath.
            UploadParam avatarParam = new UploadParam();
            avatarParam.fileKey = "avatar";
            avatarParam.mime = mime;
            avatarParam.uploadFile = new File(localPath);
            UploadRequest request =
                    new UploadRequest<Result>("http://m.jokeapp.example/user/uploadavatar", avatarParam, param,
                            listener, Result.class);
            // 上传头像的请求不缓存
            request.setShouldCache(false);
            mRequestQueue.add(request);
        }
    }
}
