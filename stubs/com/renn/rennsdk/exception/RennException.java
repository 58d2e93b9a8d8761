/* Stand-in for the Renren SDK's error (Renren is a sign-in and share service that is not rebuilt). */
package com.renn.rennsdk.exception;

public class RennException extends Exception {
    private static final long serialVersionUID = 1L;
    private final String mErrorType;

    public RennException(String errorType, String message) {
        super(message);
        mErrorType = errorType;
    }

    public String getErrorCode() {
        return mErrorType;
    }

    public String getErrorType() {
        return mErrorType;
    }
}
