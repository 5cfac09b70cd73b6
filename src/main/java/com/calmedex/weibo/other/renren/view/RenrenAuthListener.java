package com.calmedex.weibo.other.renren.view;

import android.os.Bundle;

import com.calmedex.weibo.other.renren.exception.RenrenAuthError;

/**
 * Callbacks for the outcome of Renren authorization. Unlike onCancelAuth, onCancelLogin carries no
 * Bundle.
 */
public interface RenrenAuthListener {
    /**
     * 
        验证成功 callback
     * 
     * @param values
     *            服务器最终返回结果
     */
    public void onComplete(Bundle values);

    public void onCancelLogin();
    
    /**
     * 
        取消授权 callback
     * 
     */
    public void onCancelAuth(Bundle values);

    /**
     * 
        验证失败 callback
     * 
     * @param e
     *            错误原因
     */
    public void onRenrenAuthError(RenrenAuthError e);

}
