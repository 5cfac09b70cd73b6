/*
 * Callbacks for Renren authorization: completion with values, an error, and two kinds of
 * cancellation.
 */
package unnamed;

import android.os.Bundle;

import com.calmedex.weibo.other.renren.exception.RenrenAuthError;

/**
 * 开放平台Token监听接口,处理Token操作的成功及失败后的动作
 */
public interface RenrenAuthListener {

    void onComplete(Bundle values);

    void onRenrenAuthError(RenrenAuthError e);

    void onCancelLogin();

	/**
	 * Unlike onCancelLogin, this cancellation is handed a Bundle of values.
	 */
	void onCancelAuthorize(Bundle values);
}
