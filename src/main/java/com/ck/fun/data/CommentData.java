/*
 * Holds one comment as parsed by Gson; SerializedName maps the keys pid, joke, nickname, un and
 * addtime onto fields, and the other fields are read under their own names.
 */
package com.ck.fun.data;

import com.google.gson.annotations.SerializedName;

public class CommentData {
    @SerializedName("pid")
    public int funnyId;
    /** 用户的ID */
    public String uid;
    /** 评论的ID */
    public int id;
    /** 笑话的内容 */
    @SerializedName("joke")
    public String jockContent;
    /** 评论的内容 */
    public String content;
    /** 显示的头像 */
    public String avatar;
    @SerializedName("nickname")
    public String nickName;
    @SerializedName("un")
    public String userName;
    /** 默认的头像 */
    public int defaultAvatarIndex;
    /** 添加的时间 */
    @SerializedName("addtime")
    public long commentTime;
    /** 评论的笑话内容 */
    public String funnyContent;
}
