package com.calmedex.weibo.other.sina;

/**
 * An error of the Weibo authorization dialog: the page that failed and its error code.
 */
public class DialogError extends Exception {
    private final int errorCode;
    private final String failingUrl;

    public DialogError(String message, int errorCode, String failingUrl) {
        super(message);
        this.errorCode = errorCode;
        this.failingUrl = failingUrl;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getFailingUrl() {
        return failingUrl;
    }
}
