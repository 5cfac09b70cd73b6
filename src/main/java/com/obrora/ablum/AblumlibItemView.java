/*
 * Shows one album entry in a library grid, with a cover image, a title, a download badge and a
 * progress bar, all driven by the AblumInfo bound through SetDataInfo. Tapping the cover either
 * passes the entry to the registered ItemListener or, when TAblumManager does not yet hold the
 * album, starts a download through TMagDownloadManager. The download callbacks drive the progress
 * bar and badge, register the finished album with TAblumManager, and replay a flip animation that
 * re-renders the view from the bound data. Each download callback is also passed on to the
 * listener when one is set.
 */
package com.obrora.ablum;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.comlib.ui.RecyclingImageView;
import com.obrora.ablum.model.AblumResourceType;
import com.obrora.activity.R;
import com.obrora.activity.library.view.NumberProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import unnamed.AblumInfo;
import unnamed.TMagDownloadManager;

/**
 * 专辑素材展示单元view
 *
 * */

public class AblumlibItemView extends LinearLayout {

	private static final String TAG = "AblumlibItemView";
	private RecyclingImageView img;
	private TextView txtTitle;
	private NumberProgressBar progressBar;
	private ImageView imgdownload;

	/**
	 * Built once per view: memory and disk caching are on, and the view is reset before each load
	 * so a recycled view does not keep showing the previous cover.
	 */
	private DisplayImageOptions options;
	/**
	 * The bound entry that rendering, clicks and the flip animation all read; while it is null,
	 * clicks and refreshes do nothing.
	 */
	private AblumInfo mInfo;
	private ItemListener lisener;

	public AblumlibItemView(Context context) {
		super(context);
		initView();
	}

	public AblumlibItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, the inflated children become children of this LinearLayout, so
		// the findViewById calls below search them.
		inflater.inflate(R.layout.ablum_libitem_view, this, true);
		img = (RecyclingImageView) findViewById(R.id.imgview);
		progressBar = (NumberProgressBar) findViewById(com.brinedor.inapppay.R.id.progress);
		imgdownload = (ImageView) findViewById(R.id.img_done);

		imgdownload.setImageResource(R.drawable.gr_download);

		txtTitle = (TextView) findViewById(com.brinedor.inapppay.R.id.txt_title);

		// 一个使用图像缓存后的配置
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(null).showImageOnFail(null).cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
				.build();

		// Only the cover image takes clicks, not the whole row.
		img.setOnClickListener(new ImageClickListener());
	}

	public void setItemLisener(ItemListener lisener) {
		this.lisener = lisener;
	}

	/**
	 * 设置布局对应的数据
	 * 
	 * */
	public void SetDataInfo(AblumInfo info) {
		// Binding renders at once with no animation; showFlipAnimation is the animated path.
		mInfo = info;
		refreshUIByData(mInfo);
	}

	public AblumInfo getDataItem() {
		return mInfo;
	}

	public RecyclingImageView getImageView() {
		return img;
	}

	public NumberProgressBar getProgressBar() {
		return progressBar;
	}

	@SuppressLint("NewApi")
	public void showFlipAnimation() {
		// On API 11 and above, the flip plays on the cover and the view re-renders only in
		// onAnimationEnd, so the new state appears after the flip; older devices re-render at
		// once.
		int androidversion = android.os.Build.VERSION.SDK_INT;
		if (androidversion >= 11) {
			AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.anim.card_flip_left_in);
			set.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					refreshUIByData(mInfo);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			set.setTarget(img);
			int duration = 300;
			// Setting the duration on the AnimatorSet applies 300 ms to every child animation and
			// overrides the values in the XML.
			set.setDuration(duration);
			set.start();
		} else {
			refreshUIByData(mInfo);
		}

	}

	public void refreshUIByData(AblumInfo info) {
		if (info == null) {
			return;
		}

		// Visibility rules: if the album is already held by the manager, both the bar and the
		// badge are hidden; if it is absent and downloading, both are shown; if it is absent and
		// idle, only the badge is shown.
		if (TAblumManager.instance().isExistAblumById(info.getId())) {
			progressBar.setVisibility(View.INVISIBLE);
			imgdownload.setVisibility(View.INVISIBLE);
		} else {
			if (mInfo.downloading) {
				progressBar.setVisibility(View.VISIBLE);
				imgdownload.setVisibility(View.VISIBLE);
			} else {
				progressBar.setVisibility(View.INVISIBLE);
				imgdownload.setVisibility(View.VISIBLE);
			}
		}

		if (mInfo.getIconPath() != null && mInfo.getIconPath().length() > 0) {
			String ablumIconPath = mInfo.getIconPath();

			if (mInfo.resourceType == AblumResourceType.ASSET) {
				ablumIconPath = "assets://" + ablumIconPath;
			} else if (mInfo.resourceType == AblumResourceType.NETWORK) {
				if (!ablumIconPath.startsWith("http:")) {
					boolean isExist = TAblumManager.instance().isExistAblumById(mInfo.getId());
					if (isExist) {
						String cacheDir = TAblumManager.instance().getAblumCacheDir();
						String folderPath = mInfo.folderName;
						if (folderPath!= null && folderPath.length() > 0) {
							String fullIconPath = cacheDir + "/" + folderPath + "/" + mInfo.getIconPath(); 
							ablumIconPath = "file://" + fullIconPath;
						}
					}
				}
			}

			if (ablumIconPath != null && ablumIconPath.length() > 0) {
				Log.v(TAG, "AblumlibItemView ablumIconPath:" + ablumIconPath);
				ImageLoader.getInstance().displayImage(ablumIconPath, img, options, null, null);
			}
		} else {
			// Cancelling before clearing stops a load that is still pending from an earlier
			// binding from painting over the blank image.
			ImageLoader.getInstance().cancelDisplayTask(img);
			img.setImageBitmap(null);
		}
		txtTitle.setText(mInfo.getTitle());
	}

	class ImageClickListener implements OnClickListener {

		private ImageClickListener() {
		}

		@Override
		public void onClick(View v) {
			if (mInfo == null) {
				return;
			}
			String url = mInfo.webUrl;
			// A webUrl longer than three characters counts as a link entry and goes straight to
			// the listener, with no install check or download.
			if (url != null && url.length() > 3) {
				AblumInfo clickItem = mInfo;
				if (lisener != null) {
					lisener.onItemClick(clickItem);
				}
			} else {
				boolean isExist = TAblumManager.instance().isExistAblumById(mInfo.getId());
				if (isExist) {
					if (lisener != null) {
						// The manager's stored instance is passed on, not the bound one, so the
						// listener sees the entry that downloadblumStyleFinished registered.
						AblumInfo clickItem = TAblumManager.instance().getTAblumInfoById(mInfo.getId());
						lisener.onItemClick(clickItem);
					}
				} else {
					// This download starts even when no listener is set.
					downloadInfo(mInfo);
				}
			}
		}
	}

	private void downloadInfo(AblumInfo info) {
		if (info == null) {
			return;
		}

		TMagDownloadManager.getInstance().download(info, new TMagDownloadManager.DownloadListener() {

			@Override
			public void onStart2(AblumInfo info) {
				getProgressBar().setVisibility(View.VISIBLE);
				getProgressBar().setProgress(0);
				if (lisener != null) {
					lisener.onDownloadStart(info);
				}
			}

			@Override
			public void onSuccess2(AblumInfo info) {
				Log.v(TAG, "AblumlibItemViewdownloadFinished");
				if (info != null) {
					// Adds the album to the manager's list in memory only, so isExistAblumById
					// turns true and the flip's re-render hides the bar and badge.
					TAblumManager.instance().downloadblumStyleFinished(info);
				}

				getProgressBar().setVisibility(View.INVISIBLE);
				imgdownload.setVisibility(View.INVISIBLE);
				showFlipAnimation();
				if (lisener != null) {
					lisener.onDownloadFinished(info);
				}
			}

			@Override
			public void onFailure2(AblumInfo info) {
				Log.v(TAG, "AblumlibItemViewdownloadFailed");
				// The badge is left as it was, so the entry still shows as not downloaded.
				getProgressBar().setVisibility(View.INVISIBLE);

				if (lisener != null) {
					lisener.onDownloadFailed(info);
				}
			}

			@Override
			public void onProgress2(AblumInfo info, float progress) {
				Log.v(TAG, "AblumlibItemViewdownloadProgress progress:" + progress);

				// progress is a fraction: 0.42 gives 42 on the bar.
				getProgressBar().setProgress((int) (progress * 100));

				if (progress == 1.0) {
					getProgressBar().setVisibility(View.INVISIBLE);
				}
				if (lisener != null) {
					lisener.onDownloadProgress(info, progress);
				}
			}
		});
	}

	/**
	 * Receives taps on entries that are ready or linked, plus each download phase; callers check
	 * for null, so the listener is optional.
	 */
	public static interface ItemListener {
		public void onItemClick(AblumInfo clickItem);

		public void onDownloadStart(AblumInfo info);

		public void onDownloadProgress(AblumInfo info, float progress);

		public void onDownloadFailed(AblumInfo info);

		public void onDownloadFinished(AblumInfo info);
	}
}
