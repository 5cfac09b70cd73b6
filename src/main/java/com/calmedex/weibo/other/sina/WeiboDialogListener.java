package com.calmedex.weibo.other.sina;

import android.os.Bundle;

/**
 * Provide callback actions for a Weibo dialog
 */
public interface WeiboDialogListener {
    /**
     * Callback for success
     */
    public void onComplete(Bundle values);

    /**
     * Failures arrive by type: WeiboException here, DialogError in onError.
     */
    public void onWeiboException(WeiboException upe);

    public void onError(DialogError e);

    public void onCancel();

}
