/*
 * Holds the profile and login state of one user, parsed by Gson, with status fields from Result.
 * loginType is a String whose values the LOGIN_TYPE constants spell out as "0" to "4". Its key
 * utype is the same string as Const.Param.UTYPE, just as def_avatar and nickname match
 * DEFAULT_AVATAR_INDEX and NICK_NAME. commentCount is read from comments, the same key FunnyData
 * uses.
 */
package com.ck.fun.data;

import com.google.gson.annotations.SerializedName;

/**
 * 个人资料实体
 */
public class UserInfo extends Result {

    private static final long serialVersionUID = -4261130860363811418L;

    /** 本地笑话登录 */
    public static final String LOGIN_TYPE_LOCAL = "0";
    /** QQ 登录 */
    public static final String LOGIN_TYPE_QQ = "1";
    /** 微博登录 */
    public static final String LOGIN_TYPE_WB = "2";
    /** 人人网登录 */
    public static final String LOGIN_TYPE_RR = "3";
    /** 微信登录 */
    public static final String LOGIN_TYPE_WX = "4";

    /** 用户的登录类型 */
    @SerializedName("utype")
    public String loginType;
    /** 用户的头像 */
    public String avatar;
    /** 用户的昵称 */
    @SerializedName("nickname")
    public String nickName;
    /** 用户的id */
    public String uid;
    /** 用户在第三方登录回话id */
    public String snsUserId;
    /** 用户的登录票据 */
    public String token;
    /** 用户的评论数 */
    @SerializedName("comments")
    public int commentCount;
    /** 用户登录使用的头像 */
    public String localAvatar;
    /** 默认的头像 */
    @SerializedName("def_avatar")
    public int defaultAvatarIndex;
    /** 系统登录用户名 */
    public String uname;
    /** 系统登录密码 */
    public String password;
    /** 邮箱 */
    public String mail;
    /** 用户的性别 */
    public int sex;

    @Override
    public String toString() {
        // Lists every declared field except mail, and leaves out the inherited error and info.
        return "UserInfo [loginType=" + loginType + ", avatar=" + avatar + ", nickName=" + nickName + ", uid=" + uid + ", snsUserId="
                + snsUserId + ", token=" + token + ", commentCount=" + commentCount + ", localAvatar=" + localAvatar + ", defaultAvatarIndex="
                + defaultAvatarIndex + ", uname=" + uname
                + ", password=" + password + ", sex=" + sex + "]";
    }
}
