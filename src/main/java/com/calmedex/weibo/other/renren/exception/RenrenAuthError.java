package com.calmedex.weibo.other.renren.exception;

/**
 * Why a Renren authorization failed: the error code and its description.
 */
public class RenrenAuthError extends RuntimeException {
    private final String error;

    public RenrenAuthError(String error, String description) {
        super(description);
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
