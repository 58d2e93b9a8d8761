/*
 * Wraps a comment list with the error and info status inherited from Result.
 */
package com.ck.fun.data;

import java.util.List;

public class CommentDataWrap extends Result {

    private static final long serialVersionUID = -6367863088765968584L;

    public List<CommentData> comment;
}
