/*
 * Runs the Renren OAuth grant inside a WebView and saves the resulting token. The WebViewClient
 * passes each URL to authHelper, which was built from the Renren client, the callback and the
 * redirect URL. That helper reports the outcome through RenrenAuthCallback, which writes the
 * preferences and then either reopens the share editor or closes. The progress dialog is shared by
 * the client methods and onDestroy, and each of them null-checks it first.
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
import android.widget.TextView;
import android.widget.Toast;

import com.obrora.activity.FullscreenActivity;
import com.obrora.activity.R;
import com.obrora.activity.ShareEditActivity;
import com.calmedex.weibo.other.renren.Renren;
import com.calmedex.weibo.other.renren.exception.RenrenAuthError;

import unnamed.RenrenAuthFactory;
import unnamed.RenrenAuthListener;
import unnamed.ValueStore;

/**
 * Shows the Renren authorization page in a WebView. A successful grant stores the token in the
 * "CalmedexSetting" preferences with a renren_status of 1.
 */
public class RenrenAuthroizeActivity extends FullscreenActivity {
	
	// Members
	private WebView webView;
	private Renren renren;
	private String authUrl;
	private ValueStore authHelper;
	private RenrenAuthListener callback;
	/**
	 * Set once a token has been stored. Any later onComplete call is then ignored, so the
	 * preferences are written and navigation happens only once.
	 */
	private boolean finished = false;
	private ProgressDialog progressDialog;
	private String source;
	
	private Button nextButton;
	private Resources resources;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renren_authorize);
        
        resources = getResources();
        
        // Created once and reused. Page loads show it and page finish or error only hide it, so it
        // can be shown again. onDestroy dismisses it and clears the field.
        progressDialog = new ProgressDialog(this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	progressDialog.setMessage(resources.getString(R.string.renren_load_progress_msg));
    	
    	// Source
        Intent intent = getIntent();
        source = intent.getStringExtra("com.calmedex.android.source");
        
        nextButton = (Button)findViewById(R.id.next_btn);
        nextButton.setVisibility(View.INVISIBLE);
        
        TextView titleText = (TextView)findViewById(R.id.title);
        titleText.setText(resources.getString(R.string.renren_auth_title));
        
        renren = new Renren("YOUR_RENREN_API_KEY", "YOUR_RENREN_SECRET_KEY", "YOUR_RENREN_APP_ID", this);
        renren.init(this);
        authUrl = renren.getAuthorizeUrl();
        // The same callback instance goes to the helper. In this activity, that hand-off is the
        // only route by which onComplete and onRenrenAuthError can be reached.
        callback = new RenrenAuthCallback();
        authHelper = RenrenAuthFactory.create(renren, callback, renren.getRedirectUrl());
        
        // Web View
        webView = (WebView) this.findViewById(R.id.wv_renren);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        
        webView.getSettings().setJavaScriptEnabled(true); 
        // The client is attached before loadUrl so that the very first load already passes through
        // authHelper.
        webView.setWebViewClient(new RenrenAuthWebViewClient());
        webView.loadUrl(authUrl);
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
    	if (progressDialog != null) {
    		progressDialog.dismiss();
    		// Clearing the field makes the client callbacks' null checks skip the dialog if they
    		// fire after destruction.
    		progressDialog = null;
    	}
    	super.onDestroy();
    }
    
    class RenrenAuthWebViewClient extends WebViewClient {
    	
    	@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		
    		// The helper's code decides who loads the URL. 1 means the URL is consumed here. 2
    		// means the WebView loads it. Any other value, for example 0, hands the URL to another
    		// app through ACTION_VIEW while the WebView stays where it is.
    		int control = authHelper.getInt(url);
    		switch (control) {
			case 1: // handled by the auth helper
				return true;
			case 2: // let the web view load it
				return false;
			default:
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);		
				return true;
			}
			}
    		
    	}
    	
    	@Override
    	public void onPageStarted(WebView view, String url, Bitmap favicon) {
    		// URLs the helper already holds are stopped at once, and for them the progress dialog
    		// is not shown.
    		if (authHelper.contains(url))
    			view.stopLoading();
    		else {
    			super.onPageStarted(view, url, favicon);
    			if (progressDialog != null)
    				progressDialog.show();
    		}
    	}
    	
    	@Override
    	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    		super.onReceivedError(view, errorCode, description, failingUrl);
    		// The error code, description and failing URL are passed to the helper. The dialog is
    		// hidden so it does not stay over the error page.
    		authHelper.put(errorCode, description, failingUrl);
    		if (progressDialog != null)
    			progressDialog.hide();
    	}
    	
    	@Override
    	public void onPageFinished(WebView view, String url) {
    		super.onPageFinished(view, url);
    		authHelper.remove(url);
    		if (progressDialog != null)
    			progressDialog.hide();
    	}
    }
    
    class RenrenAuthCallback implements RenrenAuthListener {
		
		@Override
		public void onComplete(Bundle values) {
			if (finished == false) {
				String token = values.getString("access_token");
				// commit writes synchronously, so the status and token are stored before any
				// navigation below.
				SharedPreferences prifs = RenrenAuthroizeActivity.this.getSharedPreferences("com.calmedex.android.CalmedexSetting", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prifs.edit();
				editor.putInt("com.calmedex.android.weibo.renren_status", 1);
				editor.putString("com.calmedex.android.weibo.renren_token", token);
				editor.commit();
				renren.setAccessToken(token);
				
				// The "com.calmedex.android.source" extra must be present, because compareTo is
				// called on it. "share" reopens the share editor with the "renren" service
				// selected.
				if (source.compareTo("share") == 0) {
					// Navigate back to share activity
					Intent intent = new Intent(RenrenAuthroizeActivity.this, ShareEditActivity.class);
					intent.putExtra("com.calmedex.android.weibo", "renren");
				    startActivity(intent);
				}
				else {
					RenrenAuthroizeActivity.this.finish();
				}
				// finish also runs after the share hand-off, which removes this auth page from the
				// back stack.
				finished = true;
				RenrenAuthroizeActivity.this.finish();
			}
		}

		@Override
		public void onRenrenAuthError(RenrenAuthError renrenAuthError) {
			// On an error nothing is written to the preferences; the user sees a toast and the
			// activity closes.
			Toast.makeText(RenrenAuthroizeActivity.this, resources.getString(R.string.renren_auth_error_msg), Toast.LENGTH_LONG).show();
			RenrenAuthroizeActivity.this.finish();
		}

		@Override
		public void onCancelAuthorize(Bundle values) {

		}

		@Override
		public void onCancelLogin() {
			
		}
	}
 }
