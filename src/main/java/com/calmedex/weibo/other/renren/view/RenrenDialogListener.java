/*
 * Callbacks for web page loading that report start, begin, finish and error by URL, plus three int
 * action codes numbered 0 to 2.
 */
package com.calmedex.weibo.other.renren.view;

public interface RenrenDialogListener {
	
    int ACTION_UNPROCCESS = 0;;
    int ACTION_PROCCESSED = 1;
    int ACTION_DIALOG_PROCCESS = 2;
	
    int onPageBegin(String url);

    void onPageFinished(String url);

    void onReceivedError(int errorCode, String description, String failingUrl);

	/**
	 * 页面开始
	 */
	boolean onPageStart(String url);
}
