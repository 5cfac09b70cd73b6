/*
 * Runs a Weibo request on a new background thread using the wrapped Weibo's current access token.
 * It reports the response string or the WeiboException to a listener, so the listener runs off the
 * caller's thread.
 */
package com.calmedex.weibo.other.sina;

import android.content.Context;

import java.io.IOException;

public class AsyncWeiboRunner {

	private Weibo mWeibo;

	public AsyncWeiboRunner(Weibo weibo) {
		mWeibo = weibo;
	}

	public void request(final Context context, final String url, final WeiboParameters params,
			final String httpMethod, final RequestListener listener) {
		// Each call starts its own thread, with no pooling or cancellation. The listener's
		// onIOException is never called here.
		new Thread() {
			@Override
			public void run() {
				try {
					String resp = mWeibo.request(context, url, params, httpMethod, mWeibo.getAccessToken());
					listener.onComplete(resp);
				} catch (WeiboException e) {
					listener.onError(e);
				} 
			}
		}.start();
	}

	public interface RequestListener {

		public void onComplete(String response);

		public void onIOException(IOException e);

		public void onError(WeiboException e);
	}
}
