package com.calmedex.weibo.other.sina;

/**
 * An error of a Sina Weibo call, with the server's status code (-1 when there is none).
 */
public class WeiboException extends Exception {
    private int statusCode = -1;

    public WeiboException(String message) {
        super(message);
    }

    public WeiboException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public WeiboException(Exception cause) {
        super(cause);
    }

    public int getStatusCode() {
        return statusCode;
    }
}
