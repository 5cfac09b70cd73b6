package com.calmedex.weibo.other.renren.exception;

/**
 * An error of a Renren API call, with its error code (see RenrenErrorCodes).
 */
public class RenrenException extends Exception {
    private final int errorCode;

    public RenrenException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
