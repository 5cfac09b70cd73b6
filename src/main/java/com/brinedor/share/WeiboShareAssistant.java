/*
 * Wraps the Weibo share SDK. The constructor creates the API handle and registers the app, and
 * shareToWeibo packs optional text and an optional image into one multi-message request sent
 * through that handle. sendText and sendPicture are single-content shortcuts onto it.
 */
package com.brinedor.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WeiboShareAssistant {
	private IWeiboShareAPI  mWeiboShareAPI;
	
	public WeiboShareAssistant(Context context) {
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, "WEIBO_APP_KEY");
		registerApp();
	}
	
	/**
	 * Called from the constructor, so every new instance registers again.
	 */
	public void registerApp() {
		Boolean regRet =
			mWeiboShareAPI.registerApp(); 
	}
	
	public IWeiboShareAPI getWeiboShareAPI() 
	{
		return mWeiboShareAPI;
	}
	
	public boolean isWeiboInstalled() {
		return mWeiboShareAPI.isWeiboAppInstalled();
	}
	
	public void sendText(String text) {
		shareToWeibo(text, null);
	}
	
	public void sendPicture(Bitmap bitmap) {
		shareToWeibo(null, bitmap);
	}
	
	/**
	 * Null or empty text and a null bitmap are each left out of the message. The transaction id is
	 * the current time in milliseconds, so two requests made within the same millisecond share an
	 * id.
	 */
	public void shareToWeibo(String text, Bitmap bitmap) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		
		if (text != null && text.length() != 0) {
			TextObject textObject = new TextObject();
			textObject.text = text;
			weiboMessage.textObject = textObject;
		}
		
		if (bitmap != null) {
			ImageObject imageObject = new ImageObject();
			imageObject.setImageObject(bitmap);
			weiboMessage.imageObject = imageObject;
		}
		
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		mWeiboShareAPI.sendRequest(request);
	}
}
