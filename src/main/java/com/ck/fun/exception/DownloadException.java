/*
 * Volley error carrying a numeric code that can be replaced after construction and is returned by
 * the overridden getErrorCode.
 */
package com.ck.fun.exception;

import com.android.volley.VolleyError;

public class DownloadException extends VolleyError {

    private static final long serialVersionUID = 5876097552483528286L;

    private int errorCode;

    public DownloadException(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public int getErrorCode() {
        return this.errorCode;
    }
}
