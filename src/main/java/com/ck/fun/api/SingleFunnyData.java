/*
 * Carries one joke with its list of comments on top of Result's fields, serializable under a fixed
 * serialVersionUID.
 */
package com.ck.fun.api;

import com.ck.fun.data.CommentData;
import com.ck.fun.data.FunnyData;
import com.ck.fun.data.Result;

import java.util.List;

/**
 * 服务器返回的单条笑话及其评论的封装
 * 
 */
public class SingleFunnyData extends Result {
    private static final long serialVersionUID = -2159852978087216242L;
    /**
     * 笑话关联的评论数据信息
     * @see CommentData
     */
    public List<CommentData> comment;
    /**
     * 笑话数据封装
     * @see FunnyData
     */
    public FunnyData joke;
}
