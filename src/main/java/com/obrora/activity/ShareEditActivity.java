/*
 * Lets the user edit the caption for the current share image and uploads it to the service named
 * in the intent. onCreate reads the service name and an optional starting text, shows the image
 * size and a title, and fills the editor. Every edit recomputes the 140-unit counter through
 * countChars, and the counter also enables or disables the send button. nextBtnClicked dispatches
 * on the same name: Sina, Renren and QQ each run an inner AsyncTask that shows its own progress
 * dialog, posts in the background, toasts a result and finishes the screen, while Facebook goes
 * through ShareHelper.
 */
package com.obrora.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.comlib.util.AsyncTask;
import com.calmedex.service.net.ShareAsyncTask;
import com.calmedex.weibo.other.renren.Renren;
import com.calmedex.weibo.other.renren.exception.RenrenException;
import com.calmedex.weibo.other.sina.WeiboException;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ShareImageSource;
import unnamed.QqAuthHelper;
import unnamed.QqAuthInfo;
import unnamed.RenrenErrorMessages;
import unnamed.PhotoUploadParams;
import unnamed.SinaAccessToken;
import unnamed.ErrorMessages;
import unnamed.SinaWeiboClient;
import unnamed.QqShareClient;
import unnamed.QqShareParams;
import unnamed.ShareHelper;

/**
 * Screen for editing the text posted with the current share image. The intent extra
 * "com.calmedex.android.weibo" picks the title and the upload target: "renren", "sina", "qq" or
 * "facebook".
 */
public class ShareEditActivity extends FullscreenActivity 
{
	/**
	 * Service name from the intent; a value matching none of the four names leaves the title
	 * unchanged and makes the send button do nothing.
	 */
	private String shareType;
	private Button nextButton;

	private EditText contentEdit;
	/**
	 * Starting caption: initStrings sets two spaces plus the default message, and a non-empty
	 * "share_tag" extra replaces it.
	 */
	private String shareText;
	
	private String renrenTitle;
	private String sinaTitle;
	private String qqTitle;
	
	private String progressMessage;
	
	private String sinaSuccessMsg;
	private String sinaErrorMsg;
	
	private String renrenSuccessMsg;
	private String renrenErrorMsg;
	
	private String qqSuccessMsg;
	private String qqErrorMsg;
	
	private Resources resources;
	private TextView limitView;
	/**
	 * Saved before any colour change so updateTextLimit can restore the original colours after
	 * showing red.
	 */
	private ColorStateList limitDefaultColors;
	

	/**
	 * Set only by onCreateDialog; the share tasks create and dismiss their own dialogs instead.
	 */
	private ProgressDialog progressDialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		// Must run before the intent is read, because it sets the default shareText that a
		// "share_tag" extra then overrides.
		initStrings();
		
		contentEdit =  (EditText)findViewById(R.id.et_share_content);
		
		Intent intent = getIntent();
		shareType = intent.getStringExtra("com.calmedex.android.weibo");
		
		if(intent != null){
			String tagStr = intent.getStringExtra("share_tag");
			if(tagStr != null && tagStr.length() >0){
				shareText = tagStr;
			}
		}
		
		nextButton = (Button) findViewById(R.id.next_btn);
		nextButton.setText(getResources().getString(R.string.finish));
		
		// The size comes from the bytes when the image is held in memory, otherwise from the file;
		// a missing file shows 0k.
		ShareImageSource imgSource = ShareImageSource.getInstance();
		long size = 0l;
		if(imgSource.isInMemory()){
			size = imgSource.getBytes().length;
		}else{
			File file = new File(imgSource.getFilePath());
			if(file.exists()){
				size = file.length();
			}
		}
		// The cast applies before the division, and the divisor is 1000, not 1024: 153600 bytes
		// gives 153, shown as "153k".
		int ik = (int)size / 1000;
		((TextView)findViewById(R.id.tv_image_size)).setText(String.valueOf(ik)+"k");
		
		
		TextView titleView = (TextView) findViewById(R.id.title);
		if (shareType.compareTo("renren") == 0)
			titleView.setText(renrenTitle);
		else if (shareType.compareTo("sina") == 0)
			titleView.setText(sinaTitle);
		else if (shareType.compareTo("qq") == 0)
			titleView.setText(qqTitle);
		// Not part of the else-if chain above, but the four names are distinct, so at most one
		// title is set.
		if (shareType.compareTo("facebook") == 0)
			titleView.setText(getResources().getString(R.string.title_share_facebook));
		
		limitView = (TextView) findViewById(R.id.tv_text_limit);
		limitDefaultColors = limitView.getTextColors();
		
		
		
		contentEdit.setText(shareText);
		// Places the cursor after the first character; the default text starts with two spaces and
		// a tag text is non-empty, so index 1 always exists.
		contentEdit.setSelection(1);
		// Called directly because the watcher is attached only afterwards, so the setText above
		// does not reach it.
		updateTextLimit();
		
		contentEdit.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateTextLimit();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		
		// After one second the soft keyboard is toggled; the Timer runs this task on its own
		// thread, not the UI thread.
		Timer timer = new Timer();  
        timer.schedule(new TimerTask() {  
            @Override
            public void run() {  
                InputMethodManager inputManager = (InputMethodManager)
                		ShareEditActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }  
  
        }, 1000);


	}


	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Only id 1 is handled: it builds a non-cancelable indeterminate dialog with the progress
		// text and keeps it in the field. Any other id yields null.
		switch (id) {
		case 1:
		{
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(progressMessage);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			this.progressDialog = progressDialog;
			return progressDialog;
		}
		}
		
		return null;
	}

	private void initStrings() {
		resources = getResources();
		sinaTitle = resources.getString(R.string.share_eidt_sina_title);
		renrenTitle = resources.getString(R.string.share_eidt_renren_title);
		qqTitle = resources.getString(R.string.share_eidt_qq_title);
		
		progressMessage = resources.getString(R.string.share_eidt_pg_tip);
		
		sinaSuccessMsg = resources.getString(R.string.share_edit_sina_success);
		sinaErrorMsg = resources.getString(R.string.share_edit_sina_error);
		
		renrenSuccessMsg = resources.getString(R.string.share_edit_renren_success);
		renrenErrorMsg = resources.getString(R.string.share_edit_renren_error);
		
		qqSuccessMsg = resources.getString(R.string.share_edit_qq_success);
		qqErrorMsg = resources.getString(R.string.share_edit_qq_error);
		shareText = "  " + resources.getString(R.string.share_edit_msg);
	}

	public void backBtnClicked(View v)
	{
		finish();
	}
	
	public void nextBtnClicked(View v)
	{
		// These are separate if blocks rather than else-if, but the names are distinct, so one
		// branch runs for a known service and none otherwise.
		if (shareType.compareTo("renren") == 0)
		{
			shareToRenren();
		}
		
		if (shareType.compareTo("sina") == 0)
		{
			shareToSina();
		}
		
		if (shareType.compareTo("qq") == 0)
		{
			shareToQq();
		}
		
		if (shareType.compareTo("facebook") == 0)
		{
			
			shareToFacebook();
		}
	}
	
	private void shareToSina()
	{
		new SinaShareTask(this).execute(new String[0]);
	}
	
	private void shareToRenren()
	{
		new RenrenShareTask(this).execute(new String[0]);
		// A ShareAsyncTask for the Renren target with the gif type is started beside the upload
		// task; nothing here waits for either one.
		new ShareAsyncTask(this, ShareAsyncTask.Target.renren, ShareAsyncTask.Type.gif).execute(new String[0]);
	}
	
	
	/**
	 * Hands the image and the text to the Facebook app as the share page does; the screen closes
	 * once that is done or has failed.
	 */
	private void shareToFacebook(){
		Uri imageUri = Uri.fromFile(new File(ShareImageSource.getInstance().getFilePath()));
		ShareHelper.shareToFacebook(this, imageUri, null, null, contentEdit.getText().toString(), new ShareHelper.ShareCallback() {
			@Override
			public void onResult(boolean isInstalled, boolean isShared) {
				finish();
			}
		});
	}
	
	
	private void shareToQq()
	{
		new QqShareTask(this).execute(new String[0]);
		// Same pairing as Renren: the QQ upload task plus a ShareAsyncTask for the tencent target.
		new ShareAsyncTask(this, ShareAsyncTask.Target.tencent, ShareAsyncTask.Type.gif).execute(new String[0]);
	}
	

	
	/**
	 * Updates the remaining-length counter against the 140 unit limit and
	 * disables the send button while the text is too long.
	 */
	private void updateTextLimit()
	{
		String text = contentEdit.getText().toString();

		int count = 0;
		int maxTxtCount = 140;

		count = countChars(text);
		
		// At or under the limit the label shows the units left (100 used shows 40) in the normal
		// colour. Above it the label shows the excess in red (150 used shows 10) and sending is
		// disabled.
		if (count <= maxTxtCount) {
			count = maxTxtCount - count;
			limitView.setTextColor(limitDefaultColors);
			if (!nextButton.isEnabled())
				nextButton.setEnabled(true);
		} else {
			count -= maxTxtCount;
			limitView.setTextColor(Color.RED);
			if (nextButton.isEnabled())
				nextButton.setEnabled(false);
		}
		limitView.setText(String.valueOf(count));
	}
		
	/**
	 * A character above Latin-1 counts as one unit, two other characters as one unit.
	 */
	private int countChars(String s) {

		if (s == null) return 0;
		
		int nLen = 0;
 		int len = s.length();
		for (int i = 0; i < len; i++) 
		{ 
			// Characters above 255 add two half-units and all others add one; for example two
			// Latin letters plus one CJK character give 1 + 1 + 2 = 4.
			if ((int)(s.charAt(i)) > 255) 
				nLen += 2; 
			else 
				nLen++; 			
		}
		
		// Rounds half-units up to units: 4 gives 2, and "abc" gives 3 half-units, so ceil(1.5) =
		// 2.
		nLen = (int) Math.ceil(nLen / 2.0);
		return  nLen;		
	}

	/**
	 * Posts the caption and the image file to Sina Weibo. The result travels as a status string: 0
	 * for success, -1 for a missing file or unexpected error, any other value a WeiboException
	 * status code.
	 */
	class SinaShareTask extends AsyncTask {
		private Activity activity;
		private ProgressDialog progressDialog;

		public SinaShareTask(Activity activity) {
			this.activity = activity;

			progressDialog = new ProgressDialog(activity);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setMessage(progressMessage);
			// The dialog is shown in the constructor, before execute is called; showResult or
			// onCancelled dismisses it.
			progressDialog.show();
		}

		@Override
		protected void onCancelled() {
			progressDialog.dismiss();
			super.onCancelled();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// The empty String array passed to execute is cast back here; postToSina does not read
			// its contents.
			return postToSina((String[]) params);
		}

		protected String postToSina(String... params) {
			
			SharedPreferences preference = ShareEditActivity.this
					.getSharedPreferences("com.calmedex.android.CalmedexSetting",
							Context.MODE_PRIVATE);
			// A missing token is passed on as null and a missing secret as an empty string.
			String token = preference.getString(
					"com.calmedex.android.weibo.sina_token", null);
			String secret = preference.getString(
					"com.calmedex.android.weibo.sina_secret", "");
			SinaAccessToken authInfo = new SinaAccessToken(token, secret);

			int status = 0;
			// 设置应用信息(此信息为用户申请的应用信息，必须设置)
			final String appKey = "YOUR_SINA_APP_KEY";
			final String accessSecret = "YOUR_SINA_APP_SECRET";
			
			SinaWeiboClient sinaClient = SinaWeiboClient.getInstance();
			sinaClient.init(appKey, accessSecret);
			sinaClient.setAccessToken(authInfo);

			String lastCharStr = preference.getString(
					"com.calmedex.android.weibo.sina_lastPenddingChar", null);

			String penddingChar = lastCharStr;

			// Alternates the suffix appended to the caption across posts: no saved value gives
			// ".", "." gives "。", "。" gives ".", and any other saved value is reused unchanged.
			if (lastCharStr == null) {
				penddingChar = ".";
			} else {
				if (lastCharStr.equals(".")) {
					penddingChar = "。";
				} else if (lastCharStr.equals("。")) {
					penddingChar = ".";
				}
			}
			
			// Committed before the upload, so the next post gets the other suffix even if this one
			// fails or finds no file.
			SharedPreferences.Editor editor = preference.edit();
			editor.putString("com.calmedex.android.weibo.sina_lastPenddingChar",
					penddingChar);
			editor.commit();

			try {
				ShareImageSource imgSource = ShareImageSource.getInstance();
				File file = new File(imgSource.getFilePath());
				// Only the file path is used; an image held only in memory, with no file on disk,
				// ends as -1.
				if(!file.exists()){
					return String.valueOf(-1);
				}
				sinaClient.shareImage(ShareEditActivity.this, contentEdit
						.getText().toString() + penddingChar,
						imgSource.getFilePath());
			} catch (WeiboException e) {
				// The service's status code, which showResult maps to text through ErrorMessages.
				status = e.getStatusCode();
				StaticFlurryEvent.logException(e);
			} catch (Exception e) {
				StaticFlurryEvent.logException(e);
				status = -1;
			}

			return String.valueOf(status);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((String) result);
		}

		protected void showResult(String status) {
			progressDialog.dismiss();
			// Parses the string from doInBackground back to a number; 0 and -1 use this screen's
			// own Sina messages.
			int s = Integer.valueOf(status);
			if (s == 0) {
				Toast.makeText(ShareEditActivity.this, sinaSuccessMsg, Toast.LENGTH_LONG).show();
			} else if (s == -1) {
				Toast.makeText(ShareEditActivity.this, sinaErrorMsg, Toast.LENGTH_LONG).show();
			} else {
				String msg = ErrorMessages.getErrorMessage(s);
				Toast.makeText(ShareEditActivity.this, msg, Toast.LENGTH_LONG).show();
			}

			// The screen closes whatever the outcome was.
			ShareEditActivity.this.finish();
		}
	}
	
	
	/**
	 * Posts the caption and image to QQ using the stored QQ authorisation. It reports only 0 or
	 * -1, so showResult needs no branch for other codes.
	 */
	class QqShareTask extends AsyncTask {
		private Activity activity;
		private ProgressDialog progressDialog;

		public QqShareTask(Activity activity) {
			this.activity = activity;

			progressDialog = new ProgressDialog(activity);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setMessage(progressMessage);
			progressDialog.show();
		}

		@Override
		protected void onCancelled() {
			progressDialog.dismiss();
			super.onCancelled();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return postToQq((String[]) params);
		}

		protected String postToQq(String... params) {
			int status = 0;

            // The access token and open id come from the saved QQ authorisation.
            QqAuthInfo authInfo = QqAuthHelper.getAuthInfo(activity);
            QqShareParams shareParams = new QqShareParams();
            shareParams.setAppId("YOUR_QQ_APP_ID");
            shareParams.setAppKey("YOUR_QQ_APP_KEY");
            shareParams.setAccessToken(authInfo.getAccessToken());
            shareParams.setOpenId(authInfo.getOpenId());

            String ret = null;

            QqShareClient client = new QqShareClient();
			try {
				ShareImageSource imgSource = ShareImageSource.getInstance();
				// In-memory images go through the byte overload of postImage and file images
				// through the path overload; a null byte array or a missing file returns -1 before
				// any request is made.
				if(imgSource.isInMemory()){
					byte[] imgByte = imgSource.getBytes();
					
					if(imgByte == null){
						return String.valueOf(-1);
					}
					ret =  client.postImage(shareParams, "json", ShareEditActivity.this
							 .contentEdit.getText().toString(), "127.0.0.1", null, null, imgByte);
				}else{
					File file = new File(imgSource.getFilePath());
					if(file.exists()){
						ret =  client.postImage(shareParams, "json", ShareEditActivity.this
								 .contentEdit.getText().toString(), "127.0.0.1", imgSource.getFilePath());
					}else{
						return String.valueOf(-1);
					}
				}
				
				// The raw response is only logged: any call that returns counts as success, and
				// only an exception sets -1.
				Log.d("lb", ret);
			} catch (Exception e) {
				e.printStackTrace();
				status = -1;
				StaticFlurryEvent.logException(e);
			}

			return String.valueOf(status);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((String) result);
		}

		protected void showResult(String status) {
			progressDialog.dismiss();
			int s = Integer.valueOf(status);
			if (s == 0) {
				Toast.makeText(ShareEditActivity.this, qqSuccessMsg, Toast.LENGTH_LONG).show();
			} else if (s == -1) {
				Toast.makeText(ShareEditActivity.this, qqErrorMsg, Toast.LENGTH_LONG).show();
			}

			ShareEditActivity.this.finish();
		}
	}
	
	/**
	 * Uploads the photo with the caption through the Renren client. Status starts at -1 and
	 * becomes 0 only when uploadPhoto returns a non-null result.
	 */
	class RenrenShareTask extends AsyncTask {
		private Activity activity;
		private ProgressDialog progressDialog;

		public RenrenShareTask(Activity activity) {
			this.activity = activity;

			progressDialog = new ProgressDialog(activity);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setMessage(progressMessage);
			progressDialog.show();
		}

		@Override
		protected void onCancelled() {
			progressDialog.dismiss();
			super.onCancelled();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return postToRenren((String[]) params);
		}

		protected String postToRenren(String... params) {
			int status = -1;
			
			SharedPreferences preference = ShareEditActivity.this
					.getSharedPreferences("com.calmedex.android.CalmedexSetting",
							Context.MODE_PRIVATE);
			preference
					.getInt("com.calmedex.android.weibo.renren_status", 0);
			
			preference.getString(
					"com.calmedex.android.weibo.renren_token", null);
			
			PhotoUploadParams uploadParams = new PhotoUploadParams();
			uploadParams.setCaption(ShareEditActivity.this.contentEdit
					.getText().toString());
			
			ShareImageSource imgSource = ShareImageSource.getInstance();
			boolean inMemory = imgSource.isInMemory();
			// The bytes or the file go into the upload parameters; a null byte array or a missing
			// file returns -1 before the client is built.
			if(inMemory){
				byte[] imgByte = imgSource.getBytes();
				
				if(imgByte == null){
					return String.valueOf(-1);
				}
				uploadParams.setData(imgByte);
			}else{
				File file = new File(imgSource.getFilePath());
				if(file.exists()){
					uploadParams.setFile(new File(imgSource.getFilePath()));
				}else{
					return String.valueOf(-1);
				}
			}
			String apikey = "YOUR_RENREN_API_KEY";
			Renren renren = new Renren(
					apikey,
					"YOUR_RENREN_SECRET",
					"YOUR_RENREN_APP_ID", activity);
			try {
				
				
				if(renren.uploadPhoto(uploadParams)!=null){
					status = 0;
				}
				
			} catch (RenrenException e) {
				StaticFlurryEvent.logException(e);
				// The service's error code, turned into text by RenrenErrorMessages in showResult.
				status = e.getErrorCode();
			} catch (Throwable e) {
				// Any other throwable leaves status at -1, which shows the generic Renren error.
				StaticFlurryEvent.logException(e);
			}
			return String.valueOf(status);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((String) result);
		}

		protected void showResult(String status) {
			progressDialog.dismiss();
			int s = Integer.valueOf(status);
			// Starts from the success message; -1 selects the generic error, and any other
			// non-zero code selects the mapped message.
			String message = renrenSuccessMsg;
			if (s == -1) {
				message = renrenErrorMsg;
			} else if (s != 0) {
				message = RenrenErrorMessages.getErrorMessage(s);
			}
			
			Toast.makeText(ShareEditActivity.this, message, Toast.LENGTH_LONG).show();
			
			ShareEditActivity.this.finish();
		}
	}

	
}
