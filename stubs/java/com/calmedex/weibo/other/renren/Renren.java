package com.calmedex.weibo.other.renren;

import android.app.Activity;
import android.content.Context;

import com.calmedex.weibo.other.renren.exception.RenrenException;

import unnamed.PhotoUploadParams;

/**
 * Stand-in for the Renren client: Renren is not reachable from this app, so its authorize page is
 * empty (sign-in completes only when the page arrives at the redirect address with a token)
 * and an upload fails with a RenrenException (code -1, the generic error).
 */
public class Renren {

    public Renren(String apiKey, String secret, String appId, Context context) {
    }

    public void init(Activity activity) {
    }

    public String getAuthorizeUrl() {
        return "about:blank";
    }

    public String getRedirectUrl() {
        return "obrora://RenrenCallBack";
    }

    public void setAccessToken(String token) {
    }

    public String uploadPhoto(PhotoUploadParams params) throws RenrenException {
        throw new RenrenException(-1, "Renren is not available");
    }
}
