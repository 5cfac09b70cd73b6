package com.obrora.activity;

import android.os.Bundle;

import com.brinedor.adbuttonlib.TWebBrowActivity;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;

/**
 * The in-app web page the older home screen opens from its request button: the maker's page for
 * asking for new templates (a placeholder host, pointed elsewhere by "obrora.server").
 */
public class FWebViewActivity extends TWebBrowActivity {

	public static String kRequestPageUrl = TServiceUrls.rebase("https://materials.example/request.html");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (getIntent().getStringExtra("webUriString") == null) {
			getIntent().putExtra("webUriString", kRequestPageUrl);
		}
		super.onCreate(savedInstanceState);
	}
}
