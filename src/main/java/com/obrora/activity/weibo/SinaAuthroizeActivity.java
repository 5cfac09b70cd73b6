/*
 * Runs Sina's three-step OAuth 1 grant: request token, user authorization in a WebView, then
 * access-token exchange. SinaAuthUrlTask fetches a request token from the WeiboOAuthClient
 * singleton and builds the authorize URL. onAuthUrlReady then attaches SinaCallbackWebViewClient
 * and loads that URL. When the WebView reaches the obrora callback URL, the client reads
 * oauth_verifier, sets it on the same singleton and starts SinaAccessTokenTask. That task stores
 * the token and secret in preferences and ends the activity. The progressDialog field is shared
 * across these stages: it is created, cancelled and recreated as the flow moves on, and every user
 * checks it for null.
 */
package com.obrora.activity.weibo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.comlib.util.AsyncTask;
import com.obrora.activity.FullscreenActivity;
import com.obrora.activity.R;
import com.obrora.activity.ShareEditActivity;
import com.calmedex.weibo.other.sina.WeiboException;

import unnamed.OAuthException;
import unnamed.ResponseAccessToken;
import unnamed.WeiboOAuthClient;

public class SinaAuthroizeActivity extends FullscreenActivity {

	private WebView webView;
	private String source;
	private boolean followEnabled = true;
	private ProgressDialog progressDialog;
	
	private Button nextButton;
	private Resources resources;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sina_authorize);
        
        resources = getResources();
        
        Intent intent = getIntent();
        source = intent.getStringExtra("com.calmedex.android.source");
        
        progressDialog = new ProgressDialog(this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	progressDialog.setMessage(resources.getString(R.string.sina_load_progress_msg));
    	// Shown at once so it covers the request-token fetch. It is removed only when the
    	// authorize page finishes loading, or on failure.
    	progressDialog.show();
    	
		nextButton = (Button)findViewById(R.id.next_btn);
        nextButton.setVisibility(View.INVISIBLE);
        
        TextView titleText = (TextView)findViewById(R.id.title);
        titleText.setText(resources.getString(R.string.sina_auth_title));
        
        webView = (WebView)findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        
        // The WebView gets its client only when this task yields a URL; nothing is loaded before
        // then.
        new SinaAuthUrlTask().execute();
        
        ToggleButton followSwitch = (ToggleButton)findViewById(R.id.follow_switch);
        followSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					followEnabled = true;
				}
				else {
					followEnabled = false;
				}
			}

        });
    }
    
    public void backBtnClicked(View view){
    	finish();
    }
    
    @Override 
    protected void onStart() {
    	super.onStart();
    }

    @Override
    protected void onStop() {
    	super.onStop();
    }

    @Override
    protected void onPause() {
    	super.onPause();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    class SinaAuthUrlTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// Stays null when WeiboException is thrown, and onAuthUrlReady treats null as failure.
			String url = null;
			try {
				WeiboOAuthClient oAuthClient = WeiboOAuthClient.getInstance();
				oAuthClient.setAppKey("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
				ResponseAccessToken accessToken = oAuthClient.getRequestToken(SinaAuthroizeActivity.this, WeiboOAuthClient.getAppKey(), WeiboOAuthClient.getAppSecret(), "obrora://SinaCallBackActivity");
				String para = "?oauth_token=" + accessToken.getToken() + "&oauth_callback=" + "obrora://SinaCallBackActivity";
				url = WeiboOAuthClient.authorizeUrl + para;
			} catch (WeiboException e) {
				StaticFlurryEvent.logException(e);
			}
			return url;
		}

		@Override
		protected void onPostExecute(String result) {
			onAuthUrlReady(result);
		}

		@Override
		protected void onCancelled() {
			// Cancelling removes the dialog and clears the field, so later null checks skip it.
			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}
			super.onCancelled();
		}
		
		protected void onAuthUrlReady(String result) {
			if (result != null) {
				webView.setWebViewClient(new SinaCallbackWebViewClient());
	        	webView.loadUrl(result);
			}
			else {
				// On failure the dialog is dismissed, a toast is shown and the activity closes
				// without touching preferences.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				Toast.makeText(SinaAuthroizeActivity.this, resources.getString(R.string.sina_auth_error_msg), Toast.LENGTH_LONG).show();
				SinaAuthroizeActivity.this.finish();
			}
		}
	}
    
    class SinaCallbackWebViewClient extends WebViewClient {
    	@Override
    	public void onPageStarted(WebView view, String url, Bitmap favicon) {
    		if (url.startsWith("obrora://SinaCallBackActivity")) {
				// Assigns a new dialog over the field to cover the token exchange. The
				// authorize-page dialog was normally cleared when that page finished.
				progressDialog = new ProgressDialog(SinaAuthroizeActivity.this);
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    	progressDialog.setMessage(resources.getString(R.string.sina_load_progress_msg));
		    	progressDialog.show();
			}
    	}
    	
    	@Override
    	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    		// Any load error ends the flow with a toast; no token is stored.
    		Toast.makeText(SinaAuthroizeActivity.this, resources.getString(R.string.sina_auth_error_msg), Toast.LENGTH_LONG).show();
    		SinaAuthroizeActivity.this.finish();
    	}
    	
    	@Override
    	public void onPageFinished(WebView view, String url) {
    		// Once the authorize page has loaded, the dialog is removed so the user can interact
    		// with the page.
    		if (url.startsWith("http://api.t.sina.com.cn/oauth/authorize")) {
    			// Hide Progress bar
    			if (progressDialog != null) {
					progressDialog.cancel();
					progressDialog = null;
				}
    		}
			if (url.startsWith("obrora://SinaCallBackActivity")) {
				// to get oauth verifier
				String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
				WeiboOAuthClient oAuthClient = WeiboOAuthClient.getInstance();
				// The keys are set on the singleton again before the verifier, so the exchange
				// uses the same credentials as the request-token step.
				oAuthClient.setAppKey("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
				oAuthClient.setOauthVerifier(verifier);
				// The access-token exchange is a network call, so it runs off the main thread.
				new SinaAccessTokenTask().execute();
			}
    	}
    	
    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		// The WebView follows links and redirects itself. The callback URL, which it cannot
    		// load, is handled here as if its page had started and finished.
    		if (url.startsWith("obrora://SinaCallBackActivity")) {
    			onPageStarted(view, url, null);
    			onPageFinished(view, url);
    			return true;
    		}
    		return false;
    	}
    }

    class SinaAccessTokenTask extends AsyncTask<String, Integer, OAuthException> {
		@Override
		protected OAuthException doInBackground(String... params) {
			// Stays null when WeiboException is thrown; onPostExecute then reports the failure.
			OAuthException oAuth = null;
			try {
				oAuth = WeiboOAuthClient.getInstance().getAccessToken(SinaAuthroizeActivity.this, null);
			} catch (WeiboException e) {
				StaticFlurryEvent.logException(e);
			}
			return oAuth;
		}

		@Override
		protected void onPostExecute(OAuthException oAuth) {
			// On success the status flag, token and secret are committed together before any
			// navigation.
			if (oAuth != null) {
				SharedPreferences prifs = SinaAuthroizeActivity.this.getSharedPreferences("com.calmedex.android.CalmedexSetting", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prifs.edit();
				editor.putInt("com.calmedex.android.weibo.sina_status", 1);
				editor.putString("com.calmedex.android.weibo.sina_token", oAuth.getToken());
				editor.putString("com.calmedex.android.weibo.sina_secret", oAuth.getTokenSecret());
				editor.commit();
				
				// The source extra must be present, because compareTo is called on it. "share"
				// reopens the share editor with "sina" selected.
				if (source.compareTo("share") == 0) {
					// Navigate back to share activity
					Intent intent = new Intent(SinaAuthroizeActivity.this, ShareEditActivity.class);
					intent.putExtra("com.calmedex.android.weibo", "sina");
				    startActivity(intent);
				}
				else {
					SinaAuthroizeActivity.this.finish();
				}
			}
			else {
				Toast.makeText(SinaAuthroizeActivity.this, resources.getString(R.string.sina_auth_error_msg), Toast.LENGTH_LONG).show();
			}
			
			// Hide Progress bar
			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}
			
			// Reached on both success and failure, so the activity always ends once the exchange
			// returns.
			SinaAuthroizeActivity.this.finish();
		}
	}
}
