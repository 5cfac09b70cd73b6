/*
 * Photo picker screen built on a shared selector base. It restyles the navigation bar and buttons,
 * limits the selection to one to nine photos, and keeps the title showing the current count as
 * photos are added or removed. When the selection finishes within those limits, it reads the last
 * layout type saved in the "config" preferences and picks a random matching template for that
 * photo count from a lazily loaded material list. It then starts MagComposeActivity with the photo
 * URIs as strings plus the template's resource id. Analytics sessions are opened and closed across
 * the start/stop and resume/pause lifecycle.
 */
package com.obrora.activity.photoselector;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.brinedor.photoselector.activity.PhotoActionBarView;
import com.brinedor.photoselector.activity.PhotoSelectorActivity;
import com.obrora.activity.R;
import com.obrora.activity.compose.MagComposeActivity;
import com.obrora.activity.model.TPhotoMagListModel;
import com.brinedor.comlib.TCommUtil;
import com.obrora.application.ObroRaApplication;
import com.umeng.analytics.MobclickAgent;
import com.calmedex.ResourceOnlineLibrary.compose.ObroRaType;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.PhotoItem;

public class InstaRandomPhotoSelectorActivity extends PhotoSelectorActivity {

	/**
	 * Template catalogue, created and loaded on first use by getListModel so that materials load
	 * at most once per activity instance.
	 */
	private TPhotoMagListModel listModel = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Button btnBack = (Button) findViewById(R.id.back_btn);
		final PhotoActionBarView barView = (PhotoActionBarView) findViewById(R.id.actionBarView);
		if (barView != null) {
			barView.setVisibility(View.INVISIBLE);
		}
		RelativeLayout navLayout = (RelativeLayout) findViewById(R.id.navibar);
		btnBack.setBackgroundResource(R.drawable.back_btn);
		navLayout.setBackgroundColor(getResources().getColor(
				R.color.solid_white));

		String title = this.getResources().getString(
				R.string.select_photos);
		// With three photos selected, the title becomes the select_photos text followed by "(3)";
		// the same formula is repeated wherever the selection changes.
		title += "(" + Integer.toString(getSelectedUris().size() ) + ")";
		this.setSelectTitle(title);
		// These bounds must stay in step with the literal 1 and 9 put into the tips in
		// onSelectionDone.
		this.setMaxSelectCount(9);
		this.setMinSelectCount(1);

		this.setMaxSelectMessage(this.getResources().getString(
				R.string.select_photos));

		ViewTreeObserver vto = btnBack.getViewTreeObserver();
		// Sizing waits for the first global layout so the button's layout params exist, and the
		// listener removes itself at once so the resize runs a single time.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				btnBack.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);

				if (btnBack != null) {
					ViewGroup.LayoutParams lp = btnBack.getLayoutParams();
					if (lp != null) {
						// The back button is made square at 48 dp, converted to pixels for the
						// screen density.
						lp.height = (int) TCommUtil.dip2px(
								ObroRaApplication.appContext, 48f);
						lp.width = (int) TCommUtil.dip2px(
								ObroRaApplication.appContext, 48f);
						btnBack.setLayoutParams(lp);
					}
				}

			}
		});

		// The next button sits inside the photo_fragment view, so it is looked up there rather
		// than from the activity's root.
		final Button btnFinish = (Button) findViewById(R.id.photo_fragment)
				.findViewById(R.id.next_btn);
		btnFinish.setBackgroundResource(R.drawable.next_blue_btn);

		ViewTreeObserver vto2 = btnFinish.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				btnFinish.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);

				if (btnFinish != null) {
					ViewGroup.LayoutParams lp = btnFinish.getLayoutParams();
					if (lp != null) {
						// The next button is resized to 59 dp wide by 33 dp high.
						lp.height = (int) TCommUtil.dip2px(
								ObroRaApplication.appContext, 33f);
						lp.width = (int) TCommUtil.dip2px(
								ObroRaApplication.appContext, 59f);
						btnFinish.setLayoutParams(lp);
					}
				}

			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

	}

	@Override
	public void onStop() {
		super.onStop();
		// Ends the session begun in onStart, keeping each start paired with one end.
		FlurryAgent.onEndSession(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 此方法用于友盟 session 时间
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// 此方法用于友盟 session 时间
		MobclickAgent.onPause(this);
	}

	@Override
	public void onSelectionDone() {
		super.onSelectionDone();

		// The count is read after the base class has handled the event, so it reflects the final
		// selection.
		int size = selectedPhotos.size();

		// A count outside the limits shows a toast and returns without leaving the screen.
		if (size < this.getMinSelectCount()) {

			String tip = this.getResources().getString(
					R.string.photo_selected_Tip);
			// Every "N" in the tip text is replaced with the limit that was crossed.
			tip = tip.replace("N", String.valueOf(1));

			Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();

			return;
		} else if (size > getMaxSelectCount()) {
			String tip = this.getResources().getString(
					R.string.photo_selected_Tip);
			tip = tip.replace("N", String.valueOf(9));

			Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();

			return;
		} else {

			TPhotoComposeInfo firstInfo = this.getComposeInfo(size);
			// When no template matches the type and count, nothing happens: no navigation and no
			// message.
			if (firstInfo != null) {
				ArrayList<android.net.Uri> items = this
						.getSelectedUris();
				Intent newintent = new Intent(this, MagComposeActivity.class);

				// The URIs are turned into strings because the intent carries them as a String
				// list.
				ArrayList<String> uriStrings = new ArrayList<String>(
						items.size());
				for (int i = 0; i < items.size(); ++i) {
					Uri selectImageUri = items.get(i);
					uriStrings.add(selectImageUri.toString());
				}

				newintent.putStringArrayListExtra("SelectedImageUriStrings",
						uriStrings);
				newintent.putExtra("SelectedComposeInfoResId", firstInfo.resId);
				this.startActivity(newintent);
				// On low-memory devices the picker closes itself once the compose screen starts.
				if (ObroRaApplication.isLowMemoryDevice) {
					finish();
				}

			}

		}

	}

	@Override
	public void onPhotoSelected(String tag, PhotoItem clicked) {
		// The base class records the pick first, so the refreshed title counts it.
		super.onPhotoSelected(tag, clicked);
		String title = this.getResources().getString(
				R.string.select_photos);
		title += "(" + Integer.toString(getSelectedUris().size() ) + ")";
		this.setSelectTitle(title);
	}

	@Override
	public void onSelectedItemRemoved(Object sender) {
		// The sender is expected to be an Integer position; an index past the end leaves the list
		// unchanged and only logs.
		Integer deleIndex = (Integer) sender;

		if (deleIndex < selectedPhotos.size()) {
			// Calling intValue() makes this remove(int), which removes by position; passing the
			// Integer would search for a matching element instead.
			selectedPhotos.remove(deleIndex.intValue());
			String title = this.getResources().getString(
					R.string.select_photos);
			title += "(" + Integer.toString(getSelectedUris().size() ) + ")";
			this.setSelectTitle(title);

		} else {
			Log.v("photo selected ", "delete failed");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void nextBtnClicked(View view) {
		super.nextBtnClicked(view);
	}

	private TPhotoComposeInfo getComposeInfo(int imageCount) {
		TPhotoComposeInfo rtnValue = null;
		ObroRaType type = ObroRaType.RECT_LIB_SIZE_TYPE;

		// Stored values map as 0 to rect, 1 to square and 2 to landscape; a missing key reads as
		// 0, and any other value also falls back to rect.
		int lastTypeInt = this.getSharedPreferences("config", MODE_PRIVATE).getInt("lastTypeInt", 0);
		if (lastTypeInt == 0) {
			type = ObroRaType.RECT_LIB_SIZE_TYPE;
		} else if (lastTypeInt == 1) {
			type = ObroRaType.SQ_LIB_SIZE_TYPE;
		} else if (lastTypeInt == 2) {
			type = ObroRaType.LANDSCAPE_LIB_SIZE_TYPE;
		} else {
			type = ObroRaType.RECT_LIB_SIZE_TYPE;
		}

		List<TPhotoComposeInfo> infos = this.getListModel()
				.getItemsByObroRaTypeAndCount(type, imageCount);

		// Pick a random template among those matching the type and photo count
		if (infos != null && infos.size() > 0) {
			// Math.random() is in [0,1), so the floored product is always a valid index; with 4
			// templates, a draw of 0.8 gives index 3.
			int randomIndex = (int) (Math.random() * infos.size());
			rtnValue = infos.get(randomIndex);
		}
		return rtnValue;
	}

	private TPhotoMagListModel getListModel() {
		if (this.listModel == null) {
			this.listModel = new TPhotoMagListModel();
			this.listModel.loadMaterials();
		}
		return this.listModel;
	}

}
