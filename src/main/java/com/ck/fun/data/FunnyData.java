/*
 * Holds one joke as parsed by Gson, plus client-side flags for praise, unpraise and expanded
 * content. Identity rests on id alone: equals and hashCode both use only id, so lists and sets
 * treat two objects with the same id as one joke, and FunnyWrap.merge relies on this to skip
 * duplicates. A factory builds a placeholder joke for error display, and isGif checks the GIF URL.
 */
package com.ck.fun.data;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.ralnevio.kzduanzi.R;
import com.ck.fun.Joker;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** 数据实体，用gson来解析 */
public class FunnyData implements Serializable {

    private static final long serialVersionUID = 4854931336742945245L;

    /** 作者 */
    public String author;
    /** 是否已经拍砖 */
    public boolean alreadySpurned;
    /** 是否已经点赞 */
    public boolean alreadyLauded;
    /** 内容是否被打开显示了 */
    public boolean isAllContentClick;
    /** 添加的时间 */
    public long addtime;
    /** 修改时间 */
    public long updatetime;
    /** 评论个数 与下面的comment数据可能会不一致（comment中只保留最新的几个数据） */
    @SerializedName("comments")
    public int commentCount;
    /** 最新的评论数据 */
    public List<CommentData> comment;

    public int id;
    public int praise;
    public int unpraise;
    /** 用来标志是否已经叠起 */
    public int folding;
    public String title;
    public String content;
    /** 支持笑话的次数 */
    public int support;
    /** 明文图片 */
    public String imgurl;
    /** GIF动图 */
    public String gifimgurl;
    /** 跳转页面 */
    public String detailurl;
    /** 笑话的类型　0：图文；1：文本，2：图片 */
    public int type;
    /** 图片的宽度 */
    public int width;
    /** 图片的高度 */
    public int height;

    @Override
    public int hashCode() {
        // Uses only id so that it agrees with equals; for example, id 10 gives 41.
        return id + 31;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        FunnyData other = (FunnyData) obj;
        if (id != other.id)
            return false;
        return true;
    }

    public static FunnyData newErrorFunnyData() {
        long time = System.currentTimeMillis();
        FunnyData funny = new FunnyData();
        funny.title = Joker.S_CONTEXT.getString(R.string.error_data_title);
        funny.content = Joker.S_CONTEXT.getString(R.string.error_data_body);
        // Folds the 64-bit time into an int by XORing its high and low halves, then adds 31; e.g.
        // time 0x18A00000010 gives 394 ^ 16 = 410, so the id is 441.
        funny.id = ((int) (time >>> 32 ^ time)) + 31;
        funny.author = "system";
        funny.addtime = time;
        funny.updatetime = time;
        return funny;
    }

    /** 用来判断当前的图片是否是Gif */
    public boolean isGif() {
        boolean isGif = false;
        // Both checks must pass before the extension is read, so a null, empty or malformed
        // gifimgurl yields false; a valid URL ending in a.gif yields true, and one ending in a.jpg
        // yields false.
        if (!TextUtils.isEmpty(gifimgurl) && URLUtil.isValidUrl(gifimgurl)) {
            String fileExtens = MimeTypeMap.getFileExtensionFromUrl(gifimgurl);
            if ("gif".equalsIgnoreCase(fileExtens)) {
                isGif = true;
            }
        }
        return isGif;
    }

    public boolean isAllContentClick() {
        return isAllContentClick;
    }

    public void setAllContentClick(boolean isAllContentClick) {
        this.isAllContentClick = isAllContentClick;
    }
}
