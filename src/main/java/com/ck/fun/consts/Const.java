/*
 * Collects string constants in nested holder classes: server endpoints, request parameter names
 * and values, action and extra keys, share and notify tags, and input regexes. The v1 endpoints
 * are String.format templates with their query strings built in, while the user endpoints are bare
 * paths. All of them derive from BASIC_URL when the class loads, so changing it moves every
 * endpoint together.
 */
package com.ck.fun.consts;

public class Const {

    /**
     * When a template is filled with String.format, the arguments must follow placeholder order
     * and type: an Integer given to %d works, but a String there throws
     * IllegalFormatConversionException.
     */
    public static class ServerUrl {
        private static final String BASIC_URL = "http://m.funserver.example/";
        /**
         * Every templated endpoint sits under this v1 prefix; for example, formatting
         * GET_FUNNY_BY_ID with 42 and "1" ends in v1/getinfo/?id=42&type=1, whereas the user
         * endpoints are appended straight to BASIC_URL.
         */
        private static final String BASIC_V1 = BASIC_URL + "v1/";

        /** 获取数据 */
        public static final String GET_FUNNY_BY_ID = BASIC_V1 + "getinfo/?id=%d&type=%s";
        /** 点赞或拍砖URL */
        public static final String ACTION_URL = BASIC_V1 + "praise/?jokeid=%d&type=%d";
        /** 更新检测 */
        public static final String UPDATE_URL = BASIC_V1 + "update/?version_code=%d";
        /** 投诉一条笑话 */
        public static final String REPORT_ILLEGAL_FUNNY_URL = BASIC_V1 + "report/?content=%s&type=%d&jokeid=%d&os=%s&dev=%s";
        /** 提交反馈信息 */
        public static final String FEEDBACK_URL = BASIC_V1 + "feedback/?content=%s&contact=%s&os=%s";
        /** 拉取最新的笑话列表 */
        public static final String FETCH_FEATURED_FUNNY_LIST = BASIC_V1 + "getAllJokeList/?";
        /** 注册 */
        public static final String REGISTER = BASIC_URL + "user/register";
        /** 登录方法 */
        public static final String LOGIN = BASIC_URL + "user/login";
        /** 账号绑定 */
        public static final String BIND = BASIC_URL + "user/unlogin";
        /** 上传头像 */
        public static final String UPLOAD_AVATAR = BASIC_URL + "user/uploadavatar";
        /** 上传默认头像 */
        public static final String UPLOAD_DEFAULT_AVATAR = BASIC_URL + "user/editdefavatar";
        /** 修改用户的昵称 */
        public static final String MODIFY_NICK_NAME = BASIC_URL + "user/editnickname";
        /** 发表笑话 */
        public static final String PUBLISH_JOKE = BASIC_URL + "user/post";
        /** 发表评论 */
        public static final String POST_COMMENT = BASIC_URL + "user/post_comments";
        /** 获取我的评论 */
        public static final String MY_COMMENT = BASIC_URL + "user/get_user_comments";
    }

    /**
     * Several keys repeat the SerializedName keys of the data classes, such as pid, un and
     * nickname in CommentData and utype and def_avatar in UserInfo.
     */
    public static class Param {
        /** 最后一条笑话的ID号 */
        public static final String LAST_ID = "lastid";
        /** 内容 */
        public static final String CONTENT = "content";
        /** 笑话的ID */
        public static final String FUNNY_ID = "pid";
        /** 用户的id */
        public static final String UID = "uid";
        /** 时间戳 */
        public static final String TIME = "time";
        /** 用户的登录票据 */
        public static final String TOKEN = "token";
        /** 昵称 */
        public static final String NICK_NAME = "nickname";
        /** 用户名 */
        public static final String USER_NAME = "un";
        /** 邮箱 */
        public static final String MAIL = "email";
        /** 密码 */
        public static final String PASSWORD = "pwd";
        /** 用户的性别 */
        public static final String SEX = "sex";
        /** 个性签名 */
        public static final String SIGN = "sign";
        /** 默认头像 */
        public static final String DEFAULT_AVATAR_INDEX = "def_avatar";
        /** 用户登录类型 */
        public static final String UTYPE = "utype";
    }

    /**
     * Values are digit strings, which fits the %s type placeholder of GET_FUNNY_BY_ID rather than
     * a %d one.
     */
    public static class ParamValue {
        /** 获取笑话和评论 */
        public static final String FUNNY_AND_COMMENT = "0";
        /** 只获取笑话 */
        public static final String ONLEY_FUNNY = "1";
        /** 只获取评论 */
        public static final String ONLEY_COMMENT = "2";
    }

    public static class Action {
        /** 分享成功 */
        public static final String ACTION_SHARED = "ACTION_shared";
        /** 显示提示 */
        public static final String ACTION_NOTIFY_USER = "ACTION_notify_user";
        /** 微信登录成功 */
        public static final String ACTION_WEIXIN_LOGIN = "weixin_code";
    }

    public static class Type {
        /** 分享微信好友 */
        public static final String SHARE_TYPE_WX_FRIEND = "wx_friend";
        /** 分享微信朋友圈 */
        public static final String SHARE_TYPE_WX_TIMELINE = "wx_timeline";
        /** 分享QQ空间 */
        public static final String SHARE_TYPE_QQ_ZONE = "shared_qq_zone";
        /** 分享QQ好友 */
        public static final String SHARE_TYPE_QQ_FRIEND = "qq_friend";
        /** 微博分享 */
        public static final String SHARE_TYPE_WEIBO = "shared_wb";
        /** 人人网分享 */
        public static final String SHARE_TYPE_RENREN = "shared_rr";
        /** 以Toast形式显示 */
        public static final String NOTIFY_TYPE_WX_TOAST = "notify_toast";
        /** 以Crouton形式显示 */
        public static final String NOTIFY_TYPE_WX_CROUTON = "notify_crouton";
    }

    public static class Extra {
        /** 分享类型 */
        public static final String EXTRA_SHARE_TYPE = "EXTRA_share_type";
        /** 通知类型 */
        public static final String EXTRA_NOTIFY_TYPE = "EXTRA_notify_type";
        /**　实例　*/
        public static final String EXTRA_INSTANCE = "EXTRA_instance";
    }

    public static class UserRegex {
        /** 合法的用户名 */
        public static final String USER_NAME_REGEX = "[0-9a-zA-Z_]{4,20}";
        /** 合法的密码 */
        public static final String USER_PASSWORD_REGEX = "[0-9a-zA-Z]{6,32}";
        /** 合法的邮箱地址 */
        public static final String EMAIL_REGEX = "^[a-z0-9]([a-z0-9]*[-_\\.]?[a-z0-9]+)*@([a-z0-9]*[-_]?[a-z0-9]+)+[\\.][a-z]{2,3}([\\.][a-z]{2})?$";
    }
}
