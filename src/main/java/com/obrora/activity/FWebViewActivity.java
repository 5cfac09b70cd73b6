package com.obrora.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calmedex.ResourceOnlineLibrary.TServiceUrls;

/**
 * The in-app web page the older home screen opens from its request button: the maker's page for
 * asking for new templates (a placeholder host, pointed elsewhere by "obrora.server"). Links open
 * inside it and Back goes back through its pages.
 */
public class FWebViewActivity extends FullscreenActivity {

	public static String kRequestPageUrl = TServiceUrls.rebase("https://materials.example/request.html");

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(kRequestPageUrl);
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}
}
