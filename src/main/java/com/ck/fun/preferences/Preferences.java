/*
 * Persists login, social-account and joke data in three private preference files: user_info,
 * sns_info and joke. Each file is opened through Joker.S_CONTEXT on every call. Save methods write
 * with a synchronous commit. Read methods rebuild objects from the stored values and return null
 * when the fields that mark a valid record are empty. The user_info file also holds the MAC
 * address and single fields that the nickname and avatar-index helpers update on their own. The
 * sns_info file reuses the same key names, but being a separate file keeps them apart.
 */
package com.ck.fun.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ck.fun.Joker;
import com.ck.fun.data.UserInfo;
import com.ck.fun.util.SnsBindHelper;

public class Preferences {
    /**
     * Preference file names; the VALUE_ constants below are keys inside these files.
     */
    private static String SNS_INFO = "sns_info";
    private static String USER_INFO = "user_info";
    private static String JOKE = "joke";
    
    private static final String VALUE_AVATAR = "avatar";
    private static final String VALUE_SNS_UID = "sns_uid";
    private static final String VALUE_SERVER_UID = "server_id";
    private static final String VALUE_NICKNAME = "nickname";
    private static final String VALUE_TOKEN = "token";
    private static final String VALUE_LOGIN_TYPE = "login_type";
    private static final String VALUE_AVATAR_INDEX = "avatar_index";
    private static final String VALUE_LOCAL_AVATAR = "local_avatar";
    private static final String VALUE_USERNAME = "username";
    private static final String VALUE_PASSWORD = "password";
    private static final String VALUE_COMMENT_COUNT = "comment_count";
    private static final String VALUE_MAIL = "mail";
    private static final String VALUE_SEX = "sex";
    private static final String VALUE_JOKE = "joke";
    private static final String VALUE_MAC = "mac_address";
    
    public static void saveUserInfo(UserInfo info) {
        // A null info writes nothing and leaves any stored user as it was.
        if (info != null) {
            SharedPreferences sp = getSharedPreferences(USER_INFO);
            // With SharedPreferences, putting a null string removes its key, so a field that is
            // null here reads back as an empty string in getUserInfo. The MAC key is not written,
            // so a saved MAC survives this call.
            sp.edit().putString(VALUE_AVATAR, info.avatar).putString(VALUE_SNS_UID, info.snsUserId)
                    .putString(VALUE_SERVER_UID, info.uid).putString(VALUE_NICKNAME, info.nickName)
                    .putString(VALUE_TOKEN, info.token).putString(VALUE_LOGIN_TYPE, info.loginType)
                    .putInt(VALUE_AVATAR_INDEX, info.defaultAvatarIndex)
                    .putString(VALUE_LOCAL_AVATAR, info.localAvatar)
                    .putString(VALUE_USERNAME, info.uname).putString(VALUE_PASSWORD, info.password)
                    .putInt(VALUE_COMMENT_COUNT, info.commentCount)
                    .putString(VALUE_MAIL, info.mail).putInt(VALUE_SEX, info.sex)
                    .commit();
        }
    }
    
    public static UserInfo getUserInfo() {
        SharedPreferences sp = getSharedPreferences(USER_INFO);
        String avatar = sp.getString(VALUE_AVATAR, "");
        String snsUid = sp.getString(VALUE_SNS_UID, "");
        String suid = sp.getString(VALUE_SERVER_UID, "");
        String loginType = sp.getString(VALUE_LOGIN_TYPE, "");
        String token = sp.getString(VALUE_TOKEN, "");
        String nickName = sp.getString(VALUE_NICKNAME, "");
        String uname = sp.getString(VALUE_USERNAME, "");
        String password = sp.getString(VALUE_PASSWORD, "");
        String localAvatar = sp.getString(VALUE_LOCAL_AVATAR, "");
        String mail = sp.getString(VALUE_MAIL, "");
        int sex = sp.getInt(VALUE_SEX, 0);
        int count = sp.getInt(VALUE_COMMENT_COUNT, 0);
        int avatarIndex = sp.getInt(VALUE_AVATAR_INDEX, 0);
        UserInfo info = null;
        // A stored user counts only when both login type and token are non-empty. After
        // clearUserInfo, or if either was saved as null, this returns null even when other fields
        // remain.
        if (!TextUtils.isEmpty(loginType) && !TextUtils.isEmpty(token)) {
            info = new UserInfo();
            info.avatar = avatar;
            info.loginType = loginType;
            info.nickName = nickName;
            info.snsUserId = snsUid;
            info.uid = suid;
            info.token = token;
            info.commentCount = count;
            info.uname = uname;
            info.password = password;
            info.defaultAvatarIndex = avatarIndex;
            info.localAvatar = localAvatar;
            info.mail = mail;
            info.sex = sex;
        }
        return info;
    }
    
    public static String getUserNickName() {
        SharedPreferences sp = getSharedPreferences(USER_INFO);
        // Reads the same key that saveUserInfo and setUserNickName write, so it returns whichever
        // was written last, or an empty string when neither has run.
        String nickname = sp.getString(VALUE_NICKNAME, "");
        return nickname;
    }
    
    public static void setUserNickName(String nickName) {
        SharedPreferences sp = getSharedPreferences(USER_INFO);
        sp.edit().putString(VALUE_NICKNAME, nickName).commit();
    }
    
    public static int getDefaultAvatarIndex() {
        SharedPreferences sp = getSharedPreferences(USER_INFO);
        // Zero comes back both when nothing is stored and when zero was saved, so callers can't
        // tell those two apart.
        int index = sp.getInt(VALUE_AVATAR_INDEX, 0);
        return index;
    }
    
    public static void setDefaultAvatarIndex(int index) {
        SharedPreferences sp = getSharedPreferences(USER_INFO);
        sp.edit().putInt(VALUE_AVATAR_INDEX, index).commit();
    }
    
    public static void saveSnsInfo(SnsBindHelper.SnsInfo info) {
        if (info != null) {
            SharedPreferences sp = getSharedPreferences(SNS_INFO);
            sp.edit().putString(VALUE_NICKNAME, info.nickName).putString(VALUE_AVATAR, info.avatar)
                    .putString(VALUE_SNS_UID, info.id).commit();
        }
    }

    public static SnsBindHelper.SnsInfo getSnsInfo() {
        SharedPreferences sp = getSharedPreferences(SNS_INFO);
        String nickName = sp.getString(VALUE_NICKNAME, "");
        String avatar = sp.getString(VALUE_AVATAR, "");
        String uid = sp.getString(VALUE_SNS_UID, "");
        SnsBindHelper.SnsInfo info = null;
        // The avatar may be empty, but a missing nickname or id makes this return null.
        if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(uid)) {
            info = new SnsBindHelper.SnsInfo(nickName, avatar, uid);
        }
        return info;
    }

    public static void clearSnsInfo() {
        SharedPreferences sp = getSharedPreferences(SNS_INFO);
        // Empties only sns_info; user_info and joke are untouched.
        sp.edit().clear().commit();
    }

    /**
     * Clears the whole user_info file, which also holds the MAC address.
     */
    public static void clearUserInfo() {
        SharedPreferences sp = getSharedPreferences(USER_INFO);
        sp.edit().clear().commit();
    }
    
    public static void saveJoke(String joke) {
        SharedPreferences sp = getSharedPreferences(JOKE);
        // A single slot: each save overwrites the previous joke.
        sp.edit().putString(VALUE_JOKE, joke).commit();
    }
    
    public static String getJoke() {
        SharedPreferences sp = getSharedPreferences(JOKE);
        String joke = sp.getString(VALUE_JOKE, "");
        return joke;
    }
    
    public static void clearJoke() {
        SharedPreferences sp = getSharedPreferences(JOKE);
        sp.edit().clear().commit();
    }
    
    private static SharedPreferences getSharedPreferences(String name) {
        // MODE_PRIVATE limits the file to this app; the name picks which of the three files is
        // used.
        return Joker.S_CONTEXT.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
    
    public static void saveMac(String macAddress) {
        SharedPreferences sp = getSharedPreferences(USER_INFO);
        // Written to user_info, but saveUserInfo does not write it, so saving a user keeps the
        // MAC; getMac returns an empty string until this is called.
        sp.edit().putString(VALUE_MAC, macAddress).commit();
    }
    
    public static String getMac() {
        SharedPreferences sp = getSharedPreferences(USER_INFO);
        String mac = sp.getString(VALUE_MAC, "");
        return mac;
    }
}
