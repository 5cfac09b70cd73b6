/*
 * Frames a photo as a square: the photo sits in a square container over a chosen background,
 * either a solid colour (palette, black or white) or a blurred copy supplied by the delegate.
 * createViewWithPath must be called first, because it decodes the photo and creates both image
 * views the other handlers use. A toggle switches between fitting the whole photo and filling the
 * square; on accept, savePhoto builds a new bitmap matching the current choice and passes it to
 * the delegate. Cancel tells the delegate and then recycles the held bitmaps.
 */
package com.obrora.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.calmedex.view.color.ColorSelectView;

import unnamed.DensityUtil;

public class InstagramPhotoEditView extends FrameLayout {

	Context mContext;

	ImageView mImageView = null;
	ImageView mBlurImageView = null;

	/**
	 * Callbacks to the host: cancel, the finished square bitmap, and a request to blur a square
	 * crop, which the host answers by calling setBlurImage.
	 */
	public interface InstagramPhotoEditDelegate {
		void onEditCancelled();

		void onPhotoSaved(Bitmap photo);

		void onBlurRequested(Bitmap bmpBitmap);
	}

	FrameLayout mContainer;
	FrameLayout btn_Cancel;
	FrameLayout btn_Accept;
	FrameLayout button1;
	FrameLayout blackView;
	FrameLayout whiteView;
	FrameLayout blurView;
	FrameLayout color_cotainer;
	FrameLayout progressContainer;

	ColorSelectView colorView;

	int mButtonMarginBottom;
	/**
	 * Background colour used on save when blur is off; choosing blur resets it to white.
	 */
	int mColor = Color.WHITE;
	/**
	 * True while the blurred background is chosen; savePhoto uses it to pick the blur path over
	 * the colour path.
	 */
	boolean bIsBlur = false;
	Bitmap bmpBitmap = null;
	Bitmap blurBitmap = null;

	InstagramPhotoEditDelegate mDelegate = null;

	public InstagramPhotoEditView(Context context) {
		super(context);
		mContext = context;

		init(context);
	}

	public InstagramPhotoEditView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		init(context);
	}

	public InstagramPhotoEditView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init(context);
	}

	public void setInstagramPhotoEditDelegate(InstagramPhotoEditDelegate delegate) {
		mDelegate = delegate;
	}

	public void init(Context context) {
		inflate(getContext(), R.layout.view_instagram_photoedit, this);

		btn_Cancel = (FrameLayout) findViewById(R.id.layout_pre);
		btn_Cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				back();
			}
		});
		btn_Accept = (FrameLayout) findViewById(R.id.layout_accept);
		btn_Accept.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				savePhoto();
			}
		});
		
		mContainer = (FrameLayout) findViewById(R.id.container);
		mContainer.setBackgroundColor(Color.WHITE);

		button1 = (FrameLayout) findViewById(R.id.button_1);
		button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				button1Clicked();
			}
		});

		color_cotainer = (FrameLayout) findViewById(R.id.color_cotainer);

		colorView = (ColorSelectView) findViewById(R.id.colorSelectView1);
        colorView.setMaxSizeWithDoubleLine(DensityUtil.getScreenWidth(context), DensityUtil.dip2px(getContext(), 36.0f));
		colorView.setOnColorSelectorListener(new ColorSelectView.OnColorSelectorListener() {
			@Override
			public void onColorSelected(int color) {
				// Choosing a palette colour hides the blurred layer and leaves blur mode.
				mBlurImageView.setVisibility(ViewGroup.INVISIBLE);
				mContainer.setBackgroundColor(color);
				mColor = color;
				bIsBlur = false;
			}

			@Override
			public void onSelectionEnd() {
			}

			@Override
			public void onSelectionBegin() {
			}
		});

		blackView = (FrameLayout) findViewById(R.id.black_view);
		blackView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mBlurImageView.setVisibility(View.INVISIBLE);
				mColor = Color.BLACK;
				bIsBlur = false;
				mContainer.setBackgroundColor(Color.BLACK);
			}
		});

		whiteView = (FrameLayout) findViewById(R.id.white_view);
		whiteView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mBlurImageView.setVisibility(View.INVISIBLE);
				mColor = Color.WHITE;
				bIsBlur = false;
				mContainer.setBackgroundColor(Color.WHITE);
			}
		});

		blurView = (FrameLayout) findViewById(R.id.blur_view);
		blurView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				blurClicked();
			}
		});

		progressContainer = (FrameLayout) findViewById(R.id.progress_container);
		progressContainer.setVisibility(View.INVISIBLE);
	}

	private void blurClicked() {
		// The delegate is asked to produce the blur from a centred square crop of the photo; the
		// view changes only once setBlurImage is called back. With no delegate the tap does
		// nothing.
		if (blurBitmap ==  null || blurBitmap.isRecycled()) { // 没有 blur 背景。
			if (mDelegate != null) {
				Bitmap bmpCropped = getResizeCropBitmap(bmpBitmap);
				mDelegate.onBlurRequested(bmpCropped);
			}
		} else {
			// A cached blur is shown again without asking the delegate.
			mBlurImageView.setVisibility(ViewGroup.VISIBLE);
			mColor = Color.WHITE;
			bIsBlur = true;
		}
	}

	/**
	 * Receives the delegate's blurred bitmap and switches straight into blur mode; the bitmap is
	 * kept and later recycled by clearRecourse.
	 */
	public void setBlurImage(Bitmap bmpBlur) {
		blurBitmap = bmpBlur;

		mBlurImageView.setImageBitmap(blurBitmap);
		mBlurImageView.setVisibility(ViewGroup.VISIBLE);

		mColor = Color.WHITE;
		bIsBlur = true;
	}

    public void createViewWithPath(String imgPath) {
        if (mBlurImageView != null)
        {
               mBlurImageView.setVisibility(ViewGroup.INVISIBLE);
        }
        // The background state resets on every call. The image is decoded and laid out again on
        // every call; earlier bitmaps may still be held by the delegate, so they are only dropped.
        bIsBlur = false;
        mColor = Color.WHITE;
        mContainer.setBackgroundColor(Color.WHITE);

        button1.setBackgroundResource(R.drawable.btn_instagram_expand);
        button1.setSelected(false);

        bmpBitmap = null;
        blurBitmap = null;
	    if (bmpBitmap == null && blurBitmap == null) {
	        if (bmpBitmap != null && !bmpBitmap.isRecycled())
            {
                bmpBitmap.recycle();
            }

	        bmpBitmap = BitmapFactory.decodeFile(imgPath);

	        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
	        int statusBarHeight = DensityUtil.dip2px(mContext, 122.0f); // 包括图片上面空白和按钮空白高度

	        int w = displayMetrics.widthPixels;
	        int h = displayMetrics.heightPixels - statusBarHeight;
	        // The square side is the smaller of screen width and remaining height, e.g. 1080 ×
	        // 1920 px with 122 dp = 366 px gives h = 1554 and a side of 1080, centred with a top
	        // margin of 237 and no left margin.
	        int contentSize = w < h ? w : h;

	        FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams)mContainer.getLayoutParams();
	        layoutParam.width = contentSize;
	        layoutParam.height = contentSize;
	        layoutParam.topMargin = (h - contentSize) / 2;
	        layoutParam.leftMargin = (w - contentSize) / 2;

	        FrameLayout.LayoutParams layoutParam1 = (FrameLayout.LayoutParams)button1.getLayoutParams();
	        int offsety = (h - contentSize) / 2;
	        // When the vertical gap is at least 24 dp the button is raised by half the excess;
	        // with 24 dp = 72 px and a gap of 237, the bottom margin is 366 + 82 = 448.
	        if (offsety >= DensityUtil.dip2px(mContext, 24.0f)) {
	        	layoutParam1.bottomMargin = DensityUtil.dip2px(mContext, 122.0f) + (offsety - DensityUtil.dip2px(mContext, 24.0f)) / 2;
	        } else {
	        	layoutParam1.bottomMargin = DensityUtil.dip2px(mContext, 122.0f);
	        }

	        mButtonMarginBottom = layoutParam1.bottomMargin;

	        // 调整调色板布局
	        FrameLayout.LayoutParams layoutParam2 = (FrameLayout.LayoutParams)color_cotainer.getLayoutParams();
	        layoutParam2.bottomMargin = DensityUtil.dip2px(mContext, 50.0f);

	        FrameLayout.LayoutParams layoutParamDefault = new FrameLayout.LayoutParams(layoutParam.width, layoutParam.height);
	        layoutParamDefault.gravity = Gravity.CENTER;

	        // Both image views are created and added only on the first call; the blur view is
	        // added first so it lies under the photo, and both fill the square.
	        if (mBlurImageView == null) {
	            mBlurImageView = new ImageView(mContext);
	            mBlurImageView.setVisibility(ViewGroup.INVISIBLE);
	            mContainer.addView(mBlurImageView, layoutParamDefault);

	            mBlurImageView.setScaleType(ScaleType.CENTER_CROP);
	        }

	        if (mImageView == null) {
	            mImageView = new ImageView(mContext);
	            mContainer.addView(mImageView, layoutParamDefault);
	        }

	        // FIT_CENTER matches the unselected toggle set above, so preview and save agree after
	        // a reset.
	        mImageView.setImageBitmap(bmpBitmap);
	        mImageView.setScaleType(ScaleType.FIT_CENTER);
	    }

	}

	private void back() {
		if (mDelegate != null) {
			mDelegate.onEditCancelled();
		}

		// Recycling happens after the delegate is told, so the delegate must not keep using the
		// photo or blur bitmaps after onEditCancelled.
		clearRecourse();
	}

	private void savePhoto() {
		Bitmap bmpFinal = null;

		// Selected means fill mode, so the saved image is the centred square crop; otherwise the
		// whole photo is padded to a square with the colour or the blur behind it.
		if (button1.isSelected()) {
			bmpFinal = getResizeCropBitmap(bmpBitmap);
		} else {
            if (!bIsBlur) {
                bmpFinal = getResizeBitmap(bmpBitmap, mColor);
            } else {
                bmpFinal = getResizeBlurBitmap(bmpBitmap, blurBitmap);
            }
		}

		if (mDelegate != null) {
			mDelegate.onPhotoSaved(bmpFinal);
		}
	}

	/**
	 * Each bitmap is recycled only if not already recycled, and its image view is cleared first so
	 * it does not draw a recycled bitmap.
	 */
	private void clearRecourse() {

		if (blurBitmap != null && !blurBitmap.isRecycled()) {
			mBlurImageView.setImageBitmap(null);
			blurBitmap.recycle();
			blurBitmap = null;
		}

		if (bmpBitmap != null && !bmpBitmap.isRecycled()) {
			mImageView.setImageBitmap(null);
			bmpBitmap.recycle();
			bmpBitmap = null;
		}
	}


	/**
	 * Cuts a centred square of the shorter side, e.g. 4000 × 3000 gives a 3000 square starting at
	 * x = 500, y = 0.
	 */
	private Bitmap getResizeCropBitmap(Bitmap bmpSource) {

		int w = bmpSource.getWidth();
		int h = bmpSource.getHeight();

		int size = w < h ? w : h;
		int marginy = (h - size)/2;

		return Bitmap.createBitmap(bmpSource, (w - size)/2, marginy, size, size);
	}

	private Bitmap getResizeBitmap(Bitmap bmpSource, int bgColor) {

		int w = bmpSource.getWidth();
		int h = bmpSource.getHeight();

		// The canvas side is the longer side, so the whole photo fits and the shorter axis is
		// padded equally, e.g. 3000 × 2000 gives 3000 × 3000 with the photo drawn at y = 500.
		int size = w > h ? w : h;
		Bitmap retBmp = Bitmap.createBitmap(size, size, bmpSource.getConfig());

		Canvas canvas = new Canvas(retBmp);
		Paint paint = new Paint();

		canvas.drawColor(bgColor);

		if (w > h) {
			int offsety = Math.abs(w - h)/2;
			canvas.drawBitmap(bmpSource, 0, offsety, paint);
		} else {
			int offsetx = Math.abs(w - h)/2;
			canvas.drawBitmap(bmpSource, offsetx, 0, paint);
		}

		return retBmp;
	}

    private Bitmap getResizeBlurBitmap(Bitmap bmpSource, Bitmap bmpBlur) {

        int w = bmpSource.getWidth();
        int h = bmpSource.getHeight();

        int size = w > h ? w : h;
        Bitmap retBmp = Bitmap.createBitmap(size, size, bmpSource.getConfig());

        Canvas canvas = new Canvas(retBmp);

        // 缩放
        Matrix matrix = new Matrix();
        // Separate x and y scales stretch the blur to the full square, so a non-square blur is
        // distorted rather than cropped; the photo is then drawn over it as in getResizeBitmap.
        matrix.setScale((float)size / bmpBlur.getWidth(), (float)size / bmpBlur.getHeight());

        Paint paint = new Paint();
        canvas.drawBitmap(bmpBlur, matrix, paint);

        if (w > h) {
            int offsety = Math.abs(w - h)/2;
            canvas.drawBitmap(bmpSource, 0, offsety, paint);
        } else {
            int offsetx = Math.abs(w - h)/2;
            canvas.drawBitmap(bmpSource, offsetx, 0, paint);
        }

        return retBmp;
    }

	/**
	 * Toggles the preview between fit and fill; the selected state set here is what savePhoto
	 * reads, and mImageView must already exist from createViewWithPath.
	 */
	private void button1Clicked() {

		if (button1.isSelected()) {
			mImageView.setScaleType(ScaleType.FIT_CENTER);
			button1.setSelected(false);

			button1.setBackgroundResource(R.drawable.btn_instagram_expand);
		} else {
			mImageView.setScaleType(ScaleType.CENTER_CROP);
			button1.setSelected(true);

			button1.setBackgroundResource(R.drawable.btn_instagram_fit);
		}
	}
}
