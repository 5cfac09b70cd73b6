/*
 * Hosts the full-screen link compose screen: it takes a compose resource id and a list of selected
 * image URI strings, either from saved state or from the launching intent, and uses the id to look
 * up a TPhotoLinkComposeInfo through the shared compose manager. It adds the LinkComposeFragement
 * only on a fresh start. The static instance field lets other code reach the live activity, and
 * that code can store cropped images here through setCropedBitmaps. Back navigation goes through
 * goBack, which empties that list before finishing.
 */
package com.obrora.activity.link;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.brinedor.global.TGlobalVar;
import com.obrora.activity.R;
import com.obrora.activity.link.model.TLinkImage;
import com.obrora.activity.link.model.TPhotoLinkComposeInfo;
import com.umeng.analytics.MobclickAgent;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMagComposeManager;

import java.util.ArrayList;
import java.util.List;

public class LinkComposeActivity extends FragmentActivity {
	private String TAG = "LinkComposeActivity";

	/**
	 * These keys name both the intent extras and the saved-state bundle entries, so onCreate reads
	 * either source with the same names.
	 */
	public final static String SelectedComposeInfoResId = "SelectedComposeInfoResId";
	public final static String SelectedImageUriStrings = "SelectedImageUriStrings";
	public final static String SelectedComposeInfoImageCount = "SelectedComposeInfoImageCount";

	private ArrayList<String> selectedUriStrings = null;

	private TPhotoMagComposeManager mComposeManager;
	/**
	 * Stays 0 when neither source supplies an id, because getIntExtra defaults to 0.
	 */
	private int mComposeInfoResId = 0;

	private Button nextBtn;

	private ProgressDialog processDlg;

	private TPhotoLinkComposeInfo info;
	private ArrayList<TLinkImage> cropedBitmaps = null;
	
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at that same activity.
	 */
	public static LinkComposeActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.link_compose_activity);
		Log.v(TAG, TAG + "onCreate");

		instance = this;
		// Restored state takes priority over the intent, so a re-created activity keeps what it
		// held before.
		if (savedInstanceState != null) {
			this.selectedUriStrings = savedInstanceState
					.getStringArrayList(SelectedImageUriStrings);
			this.mComposeInfoResId = savedInstanceState
					.getInt(SelectedComposeInfoResId);
		} else {
			Intent it = getIntent();
			if (it != null) {
				this.mComposeInfoResId = it.getIntExtra(
						SelectedComposeInfoResId, 0);
				selectedUriStrings = it
						.getStringArrayListExtra(SelectedImageUriStrings);
			}
		}

		mComposeManager = this.getComposeManager();

		// This must follow the id assignment above, because getComposeInfo caches the first
		// non-null lookup and does not repeat it.
		this.info = this.getComposeInfo();
		if (info != null)
			Log.v(TAG, TAG + " " + "resId:" + info.resId);

		// On re-creation the fragment manager restores the earlier fragment, so adding another
		// here would stack a second copy.
		if (savedInstanceState == null) {
			LinkComposeFragement fragment = new LinkComposeFragement();
			this.getSupportFragmentManager().beginTransaction()
					.add(R.id.materials_contrainer, fragment).commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance may already have replaced the field, and this check keeps that newer
		// reference from being cleared.
		if (instance == this) {
			instance = null;
		}

		Log.v(TAG, TAG + "onDestroy");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		// Only the id and URI strings are saved; info is looked up again from the id, and the
		// cropped images are not kept.
		outState.putInt(SelectedComposeInfoResId, mComposeInfoResId);
		outState.putStringArrayList(SelectedImageUriStrings, selectedUriStrings);

	}

	protected void showDialog(String message) {
		// A dialog that is already showing is reused, and a new one is created only when there is
		// none or it was dismissed.
		if (processDlg == null || !processDlg.isShowing()) {
			processDlg = ProgressDialog.show(this, "", message);
		}
	}

	protected void hideDialog() {
		if (processDlg != null && processDlg.isShowing()) {
			processDlg.dismiss();
			processDlg = null;
		}
	}

	public TPhotoMagComposeManager getComposeManager() {

		if (mComposeManager == null) {

			mComposeManager = TGlobalVar.instance().magComposeManager();
		}
		return mComposeManager;
	}

	public TPhotoLinkComposeInfo getComposeInfo() {

		// A null result is not cached, so the next call repeats the lookup.
		if (info == null) {

			info = getComposeManager().getLinkComposeInfoByResId(
					mComposeInfoResId);
		}
		return info;
	}

	public List<String> getSelectedUrlStrings() {
		return selectedUriStrings;
	}

	public void setCropedBitmaps(ArrayList<TLinkImage> bitmaps) {
		// The previous list is emptied in place, so any other holder of it sees it empty, and
		// passing the same list back stores it empty.
		if (cropedBitmaps != null) {
			cropedBitmaps.clear();
		}
		cropedBitmaps = bitmaps;
	}

	public ArrayList<TLinkImage> getCropedBitmaps() {
		return cropedBitmaps;
	}

	public void goBack() {
		if (cropedBitmaps != null) {
			cropedBitmaps.clear();
		}
		finish();
		// Called after finish so that the slide animation replaces the default close transition.
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back press is handled here; held-key repeats with a count above 0 fall
		// through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			goBack();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

}
