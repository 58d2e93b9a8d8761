/*
 * Base status for responses parsed into subclasses; isSuccess compares error with SUCCESS, so only
 * 0 counts as success.
 */
package com.ck.fun.data;

import java.io.Serializable;

public class Result implements Serializable {

    private static final long serialVersionUID = 5584876675345203096L;

    /** 如果error为0，则代表成功;其他为error代码 */
    public int error;
    /** 提示信息 */
    public String info;

    
    public boolean isSuccess() {
        return SUCCESS == error;
    }

    private static final int SUCCESS = 0;
}
