/*
 * Shows a preview of one downloadable compose resource with a download button and an apply button.
 * A download click checks the download limits and then passes the compose info and a shared
 * listener to the download manager. The listener shows a progress dialog, records a finished
 * download with the compose manager, marks an archive for the next onStop and swaps the download
 * button for the apply button. A broadcast receiver registered on the host activity starts the
 * same download when a share-succeeded broadcast arrives. The compose info comes from newInstance,
 * or from saved state after recreation, and the host activity must implement
 * ApplyButtonClickListener.
 */
package com.obrora.activity.library.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.comlib.util.ImageCache;
import com.obrora.activity.R;
import com.obrora.application.ObroRaApplication;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMagComposeManager;
import com.calmedex.model.res.TResInfo;
import com.calmedex.model.res.WXDLShareInfo;

import unnamed.AppDataManager;
import unnamed.ImageWorker;
import unnamed.MaterialKeys;
import unnamed.PhotoDownloadManager;
import unnamed.PhotoDownloadManager.DownloadListener;
import unnamed.PreviewImageWorker;
import unnamed.ResourceDownloadLimiter;
import unnamed.ShareSupport;

public class MagDownloadFragment extends Fragment {

	private Button applyButton;
	private Button downButton;
	private TPhotoComposeInfo composeInfo;
	private PreviewImageWorker imageLoader;
	private ImageView previewImage;
	private ProgressBar progressBar;

	private String tag = "MagDownloadFragment";
	/**
	 * Set in onAttach by casting the host activity; apply clicks are forwarded to it.
	 */
	private com.obrora.activity.library.fragment.MagDownloadFragment.ApplyButtonClickListener applyListener;
	private DownloadListener downloadListener;
	/**
	 * Created in each onCreateView, registered on the activity and unregistered in onDestroy.
	 */
	private BroadcastReceiver shareReceiver = null;

	/**
	 * The info is kept only in a field, not in fragment arguments, so after recreation it comes
	 * back only through the keys written in onSaveInstanceState.
	 */
	public static MagDownloadFragment newInstance(TPhotoComposeInfo info) {
		final MagDownloadFragment f = new MagDownloadFragment();
		f.composeInfo = info;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the fragment is recreated the field is null, so a fresh info object is filled from
		// the saved keys. Bundle getters return 0, null or false for keys that are absent.
		if (savedInstanceState != null) {
			if (composeInfo == null)
				composeInfo = new TPhotoComposeInfo();
			composeInfo.resId = savedInstanceState.getInt(MaterialKeys.RES_ID_KEY);
			composeInfo.previewUrl = savedInstanceState.getString(MaterialKeys.PREVIEW_URL_KEY);
			composeInfo.imageCount = savedInstanceState.getInt(MaterialKeys.IMAGE_COUNT_KEY);
			composeInfo.otherAppStoreId = savedInstanceState.getString(MaterialKeys.OTHER_APP_STORE_ID_KEY);
			composeInfo.version = savedInstanceState.getString(MaterialKeys.VERSION_KEY);
			composeInfo.needReviewing = savedInstanceState.getBoolean(MaterialKeys.NEED_REVIEWING_KEY);
			composeInfo.zipUrl = savedInstanceState.getString(MaterialKeys.ZIP_URL_KEY);
			composeInfo.dlUrl = savedInstanceState.getString(MaterialKeys.DL_URL_KEY);
			composeInfo.needSharing = savedInstanceState.getBoolean(MaterialKeys.NEED_SHARING_KEY);
			composeInfo.shareStyleID = savedInstanceState.getString(MaterialKeys.SHARE_STYLE_ID_KEY);
			// Share info is rebuilt only if the title key was saved, which onSaveInstanceState
			// does only when the info had share info.
			if (savedInstanceState.containsKey(MaterialKeys.WX_TITLE_KEY)) {
				composeInfo.wxdlShareInfo = new WXDLShareInfo();
				composeInfo.wxdlShareInfo.title = savedInstanceState.getString(MaterialKeys.WX_TITLE_KEY);
				composeInfo.wxdlShareInfo.description = savedInstanceState.getString(MaterialKeys.WX_DESCRIPTION_KEY);
				composeInfo.wxdlShareInfo.webpageUrl = savedInstanceState.getString(MaterialKeys.WX_WEBPAGE_URL_KEY);
				composeInfo.wxdlShareInfo.thumbUrl = savedInstanceState.getString(MaterialKeys.WX_THUMB_URL_KEY);
				composeInfo.wxdlShareInfo.message = savedInstanceState.getString(MaterialKeys.WX_MESSAGE_KEY);
			}
		}
		// Creating the listener here means it exists before any download click or share broadcast
		// hands it to the download manager.
		getDownloadListener();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails here; the exception is logged and
			// thrown again with a clearer message.
			applyListener = (com.obrora.activity.library.fragment.MagDownloadFragment.ApplyButtonClickListener) activity;
		} catch (ClassCastException e) {
			StaticFlurryEvent.logException(e);
			throw new ClassCastException(activity.toString() + "must implement ApplyButtonClickLisener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rlt = inflater.inflate(R.layout.insta_down_fragment, container, false);
		progressBar = (ProgressBar) rlt.findViewById(R.id.downloadProgressBar);
		previewImage = (ImageView) rlt.findViewById(R.id.imageView);
		previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		applyButton = (Button) rlt.findViewById(R.id.btn_apply);
		applyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (composeInfo != null)
					notifyApplyClicked(applyButton, composeInfo);

			}
		});
		downButton = (Button) rlt.findViewById(R.id.btn_down);

		downButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDownloadClick();
			}
		});


		// Starts the download once sharing to WeChat has succeeded
		if (shareReceiver != null)
			getActivity().unregisterReceiver(shareReceiver);
		// The check above unregisters a receiver left from an earlier view, so that only one
		// receiver is registered when the view is created again.
		shareReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// The action is compared ignoring case, and the extra defaults to false, so a
				// broadcast without it starts nothing.
				if (action != null && action.equalsIgnoreCase("ACTION_MAG_MATERIAL_SHARETOWECHAT")) {
					boolean bshareSucceed = intent.getBooleanExtra("sharesucceed", false);
					if (bshareSucceed) {
						if (getComposeManager() == null || composeInfo == null)
							return;
						PhotoDownloadManager.getInstance().download(composeInfo, downloadListener);
						downButton.setEnabled(false);
						previewImage.setBackgroundColor(Color.WHITE);
						progressBar.setVisibility(View.INVISIBLE);
					}
				}

			}

		};
		registerShareReceiver();
		return rlt;
	}

	/**
	 * Set when a download finishes and cleared by the next onStop, so several finished downloads
	 * lead to a single asynchronous archive.
	 */
	private boolean needsArchive = false;

	@Override
	public void onStop() {
		super.onStop();
		if (needsArchive) {
			needsArchive = false;
			AppDataManager.getInstance().getComposeManager().asynArchive();
		}
	}

	/**
	 * Lazily builds one listener, and every download started by this fragment reuses it.
	 */
	private DownloadListener getDownloadListener() {

		if (downloadListener == null) {
			downloadListener = new DownloadListener() {

				@Override
				public void downloadStart(TPhotoComposeInfo info) {
					showProgress(ObroRaApplication.appContext.getResources().getString(R.string.downloading));

				}

				@Override
				public void downloadProgress(TPhotoComposeInfo info, float percent) {
				}

				@Override
				public void downloadFinished(TPhotoComposeInfo info) {
					// A null info skips recording the download, but the buttons still switch to
					// the apply state.
					if (info != null) {
						getComposeManager().MagInfoDownloadFinished(info);
						needsArchive = true;
					}
					dismissProgress();
					downButton.setVisibility(View.INVISIBLE);
					applyButton.setVisibility(View.VISIBLE);
				}

				@Override
				public void downloadFailed(TPhotoComposeInfo info) {
					// Failure enables the download button again and hides apply, so the user can
					// retry.
					dismissProgress();
					downButton.setEnabled(true);
					applyButton.setVisibility(View.INVISIBLE);
					downButton.setVisibility(View.VISIBLE);
				}
			};
		}

		return downloadListener;

	}

	/**
	 * The receiver is registered on the activity, not the fragment, which is why onDestroy
	 * unregisters it through getActivity().
	 */
	protected void registerShareReceiver() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_MAG_MATERIAL_SHARETOWECHAT");
		getActivity().registerReceiver(shareReceiver, filter);
	}

	private void notifyApplyClicked(Button button1, TResInfo info) {
		if (applyListener != null)
			applyListener.onApplyButtonClick(button1, info);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		imageLoader = getImageLoader();
		imageLoader.loadPreview(composeInfo, previewImage);
		// The preview becomes clickable only when the activity is itself a click listener and
		// sharing is supported.
		if (View.OnClickListener.class.isInstance(getActivity())) {
			if (ShareSupport.isSupported()) {
				previewImage.setOnClickListener((View.OnClickListener) getActivity());
			}
		}
	}

	/**
	 * Built once, with a 960 by 960 target size, an in-memory cache of 5 percent and a disk cache.
	 */
	private PreviewImageWorker getImageLoader() {
		if (imageLoader == null) {
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity().getApplicationContext(),
					ImageCache.DEFAULT_CACHE_DIR);
			cacheParams.setMemCacheSizePercent(0.05f);
			cacheParams.diskCacheEnabled = true;
			int targetW = 960;
			int targetH = 960;

			Log.v(tag, tag + "width :" + 960 + " height:" + 960);

			imageLoader = new PreviewImageWorker(getActivity(), targetW, targetH);

			imageLoader.setCache(getActivity().getSupportFragmentManager(), cacheParams);
		}
		return imageLoader;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// With no info nothing is written, and onCreate then fills a fresh info with default
		// values.
		if (composeInfo == null)
			return;

		outState.putInt(MaterialKeys.RES_ID_KEY, composeInfo.resId);
		outState.putString(MaterialKeys.VERSION_KEY, composeInfo.version);
		outState.putInt(MaterialKeys.IMAGE_COUNT_KEY, composeInfo.imageCount);
		outState.putString(MaterialKeys.PREVIEW_URL_KEY, composeInfo.previewUrl);
		outState.putInt(MaterialKeys.IMAGE_COUNT_KEY, composeInfo.imageCount);
		outState.putString(MaterialKeys.OTHER_APP_STORE_ID_KEY, composeInfo.otherAppStoreId);
		outState.putBoolean(MaterialKeys.NEED_REVIEWING_KEY, composeInfo.needReviewing);
		outState.putString(MaterialKeys.ZIP_URL_KEY, composeInfo.zipUrl);
		outState.putString(MaterialKeys.DL_URL_KEY, composeInfo.dlUrl);
		outState.putBoolean(MaterialKeys.NEED_SHARING_KEY, composeInfo.needSharing);
		outState.putString(MaterialKeys.SHARE_STYLE_ID_KEY, composeInfo.shareStyleID);
		// Share fields are written only when share info exists, which matches the title-key check
		// in onCreate.
		if (composeInfo.wxdlShareInfo != null) {
			outState.putString(MaterialKeys.WX_TITLE_KEY, composeInfo.wxdlShareInfo.title);
			outState.putString(MaterialKeys.WX_DESCRIPTION_KEY, composeInfo.wxdlShareInfo.description);
			outState.putString(MaterialKeys.WX_WEBPAGE_URL_KEY, composeInfo.wxdlShareInfo.webpageUrl);
			outState.putString(MaterialKeys.WX_THUMB_URL_KEY, composeInfo.wxdlShareInfo.thumbUrl);
			outState.putString(MaterialKeys.WX_MESSAGE_KEY, composeInfo.wxdlShareInfo.message);
		}

	}

	@Override
	public void onDestroy() {
		// Closes any progress dialog still tied to the activity before the fragment goes away.
		dismissProgress();

		if (previewImage != null) {
			ImageWorker.recycleImageView(previewImage);
			previewImage.setImageDrawable(null);
		}
		if (shareReceiver != null)
			getActivity().unregisterReceiver(shareReceiver);
		super.onDestroy();
	}

	/**
	 * Runs the same steps as the share receiver, with a limit check first.
	 */
	public void onDownloadClick() {

		if (composeInfo == null)
			return;

		ResourceDownloadLimiter limiter = new ResourceDownloadLimiter(getActivity(), composeInfo);
		// A true result from the limiter ends the click without starting a download.
		if (limiter.checkDownloadLimits()) {
			return;
		}

		if (getComposeManager() == null || composeInfo == null)
			return;
		PhotoDownloadManager.getInstance().download(composeInfo, downloadListener);

		// Disabling the button stops a second start while this download runs; only downloadFailed
		// enables it again.
		downButton.setEnabled(false);
		previewImage.setBackgroundColor(Color.WHITE);
		progressBar.setVisibility(View.INVISIBLE);
	}

	private TPhotoMagComposeManager getComposeManager() {
		return AppDataManager.getInstance().getComposeManager();
	}

	private ProgressDialog progressDialog;

	protected void showProgress(String title) {
		// Returns early while a dialog is already showing, so repeated downloadStart calls do not
		// stack dialogs.
		if (progressDialog != null && progressDialog.isShowing())
			return;
		try {
			// If showing fails, the exception is logged and no dialog appears.
			progressDialog = ProgressDialog.show(getActivity(), "", title);
		} catch (Exception e) {
			StaticFlurryEvent.logException(e);
		}
	}

	protected void dismissProgress() {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Clearing the field lets the next showProgress create a new dialog.
			progressDialog = null;
		}
	}

	/**
	 * The host activity implements this to receive the apply button and the compose info it shows.
	 */
	public interface ApplyButtonClickListener {
		void onApplyButtonClick(Button button, TResInfo info);
	}

}
