package com.jalmetro.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.poi.FotoPoiItem;
import com.calmedex.view.ImagesMovingView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.DensityUtil;
import unnamed.GeoAddress;
import unnamed.ThemeManager;
import unnamed.WeatherModel;

public class BaseView extends OrderView {
	protected FrameLayout.LayoutParams lpFrameLayout;
	protected GestureDetector mGestureDetector;
	protected GestureDetector.OnGestureListener mGestureListener;
	protected ViewClickListener textClickListener;
	private ImageView backImageView;
	private Bitmap bgBitmap = null;
	/**
	 * When false, interception and touch handling both return false and the gesture callbacks skip
	 * clicks.
	 */
	public  boolean handleTouch = true;
	
	private Context mContext;

	public BaseView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/**
	 * Lets a child's click listener report both the clicked child and this view; it reads the
	 * enclosing view's textClickListener at click time, so a listener set later still gets clicks.
	 */
	public class ViewClickDelegate implements View.OnClickListener {
		BaseView baseView;

		public ViewClickDelegate(BaseView view) {
			baseView = view;
		}

		@Override
		public void onClick(View view) {
			if (textClickListener != null)
				textClickListener.onViewClick(view, baseView);
		}
	}

	public interface ViewClickListener {
		void onViewClick(View view, BaseView parentView);
	}

	protected void init() {
		// getGestureListener is an overridable factory; init runs from the constructor, so a
		// subclass override runs before the subclass's own fields are set.
		mGestureListener = getGestureListener();
		mGestureDetector = new GestureDetector(getContext(), mGestureListener,
				null, true);
	}

	public void setTextClickListener(ViewClickListener listener) {
		textClickListener = listener;
	}

	protected GestureDetector.OnGestureListener getGestureListener() {
		return new TouchGestureListener();
	}

	class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {

		private TouchGestureListener() {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// SimpleOnGestureListener also listens for double taps, so this fires only once the
			// double-tap timeout passes, which delays each click by that timeout.
			Log.v(TAG,TAG + " BaseView onSingleTapConfirmed:");
			if(handleTouch){
			performClick();
			}
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return super.onDoubleTap(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			// setLongClickDelegate sets a long-click listener, which also makes the view
			// long-clickable.
			if (isLongClickable() && handleTouch) {
				performLongClick();
				Log.v(TAG,TAG + " BaseView onLongPress:");
			}

		}

	}

	public void setFrame(RectF rect, boolean animated) {
		// Precondition: the view already has FrameLayout.LayoutParams, or the cast or the log
		// lines fail. Gravity is pinned to top-left so the margins count from the parent's corner.
		frame.left = rect.left;
		frame.top = rect.top;
		frame.right = rect.right;
		frame.bottom = rect.bottom;

		lpFrameLayout = (FrameLayout.LayoutParams) getLayoutParams();
		Log.v(TAG, TAG + " lpFrameLayout left:" + lpFrameLayout.leftMargin);
		Log.v(TAG, TAG + " lpFrameLayout top:" + lpFrameLayout.topMargin);
		Log.v(TAG, TAG + " lpFrameLayout width:" + lpFrameLayout.width);
		Log.v(TAG, TAG + " lpFrameLayout height:" + lpFrameLayout.height);

		// Coordinates are truncated, not rounded: left 10.7 becomes 10 and width 99.9 becomes 99.
		lpFrameLayout.leftMargin = (int) rect.left;
		lpFrameLayout.topMargin = (int) rect.top;
		lpFrameLayout.width = (int) rect.width();
		lpFrameLayout.height = (int) rect.height();
		lpFrameLayout.gravity = Gravity.TOP | Gravity.LEFT;

		Log.v(TAG, TAG + "lpFrameLayout leftMargin:" + (int) rect.left);
		Log.v(TAG, TAG + "lpFrameLayout topMargin:" + (int) rect.top);
		setLayoutParams(lpFrameLayout);

	}
	
	/**
	 * An Integer sets a background color and a String loads a grid image; any other value, null
	 * included, only clears. The old bitmap is detached from the image view before it is recycled,
	 * so the view never holds a recycled bitmap.
	 */
	public void setBackgroundByTileColor(Object obj){
		
		if(backImageView!=null){
			backImageView.setImageBitmap(null);
		}
		
		if(bgBitmap!=null && ! bgBitmap.isRecycled()){
			bgBitmap.recycle();
			bgBitmap = null;
		}
		
		if(obj instanceof  Integer){
			setBackgroundColor( (Integer)obj);
		}else if(obj instanceof String ){
			// Created lazily at child index 0, so it draws behind every other child.
			ImageView imgBg = getBackGroundView();
			if(imgBg!=null){
				bgBitmap = ThemeManager.loadGridBackground((String) obj);
				imgBg.setImageBitmap(bgBitmap);
			}
		}
	}

	private ImageView getBackGroundView(){
		if(backImageView == null && mContext != null){
			backImageView = new ImageView(mContext);
			FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			lparam.gravity = Gravity.TOP |Gravity.LEFT;
			backImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(backImageView, 0, lparam);
		}
		return backImageView;
	}

	/**
	 * Turns origin plus size into left/top/right/bottom: (10, 20, 30, 40) gives right 40 and
	 * bottom 60.
	 */
	protected Rect CGRectMake(int x, int y, int width, int height) {
		return new Rect(x, y, x + width, y + height);
	}

	/**
	 * Case-insensitive: a and e give 1, b, d and f give 2, c and g give 4, any other code gives 0,
	 * and a null code throws.
	 */
	public static int widthFromCode(String codeStr) {
		if (codeStr.equalsIgnoreCase("a") || codeStr.equalsIgnoreCase("e")) {
			return 1;
		}

		if (codeStr.equalsIgnoreCase("b") || codeStr.equalsIgnoreCase("d")
				|| codeStr.equalsIgnoreCase("f")) {
			return 2;
		}

		if (codeStr.equalsIgnoreCase("c") || codeStr.equalsIgnoreCase("g")) {
			return 4;
		}

		return 0;
	}

	/**
	 * Pairs with widthFromCode: a and d give 1, b, e and g give 2, c and f give 4, so code f is 2
	 * wide and 4 tall.
	 */
	public static int heightFromCode(String codeStr) {
		if (codeStr.equalsIgnoreCase("a") || codeStr.equalsIgnoreCase("d")) {
			return 1;
		}

		if (codeStr.equalsIgnoreCase("b") || codeStr.equalsIgnoreCase("e")
				|| codeStr.equalsIgnoreCase("g")) {
			return 2;
		}

		if (codeStr.equalsIgnoreCase("c") || codeStr.equalsIgnoreCase("f")) {
			return 4;
		}

		return 0;
	}

	private boolean bTouchInter = true;

	public void setLongClickDelegate(OnLongClickListener delegate) {
		setOnLongClickListener(delegate);
	}

	private ImagesMovingView.ImageMovingDelegate movingLisener;

	public void setImageMovingDelegate(ImagesMovingView.ImageMovingDelegate delegate) {
		movingLisener = delegate;
	}

	private String TAG = BaseView.class.getSimpleName();

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.v(TAG, TAG + " BaseView onInterceptTouchEvent:");
		// Returning false means no interception, so children still receive events while touch is
		// off.
		if(!handleTouch){
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!handleTouch){
			return false;
		}
		Log.v(TAG, TAG + " BaseView onTouchEvent:");
		// The detector's result is ignored and true is returned, so the view keeps getting the
		// whole gesture; the moving delegate sees each raw event after the detector.
		if (mGestureDetector != null)
			mGestureDetector.onTouchEvent(event);

		event.getAction();
		if (movingLisener != null)
			movingLisener.ImageMovingTouchEvent(event, this);
		return true;
	}

	/**
	 * Scales explicit sizes and margins of every descendant, rounding with +0.5: width 101 at
	 * xScale 0.5 becomes 51. MATCH_PARENT and WRAP_CONTENT are negative, so they are left alone.
	 */
	protected void resizeChildRecursive(ViewGroup parent, float xScale,
			float yScale) {

		int childCount = parent.getChildCount();

		for (int i = 0; i < childCount; i++) {
			View v = parent.getChildAt(i);
			if (v instanceof View) {

				ViewGroup.LayoutParams layout = (ViewGroup.LayoutParams) v
						.getLayoutParams();
				if (layout.width >= 0) {
					layout.width = (int) (layout.width * xScale + 0.5);
				}

				if (layout.height >= 0) {
					layout.height = (int) (layout.height * yScale + 0.5);
				}

				// Margins are scaled only for FrameLayout and RelativeLayout params; other params
				// keep their margins.
				if (layout instanceof FrameLayout.LayoutParams) {
					FrameLayout.LayoutParams flayout = (FrameLayout.LayoutParams) (layout);
					int left = (int) (flayout.leftMargin * xScale + 0.5);
					int right = (int) (flayout.rightMargin * xScale + 0.5);
					int top = (int) (flayout.topMargin * yScale + 0.5);
					int bottom = (int) (flayout.bottomMargin * yScale + 0.5);
					flayout.setMargins(left, top, right, bottom);
				}

				if (layout instanceof RelativeLayout.LayoutParams) {
					RelativeLayout.LayoutParams flayout = (RelativeLayout.LayoutParams) (layout);
					int left = (int) (flayout.leftMargin * xScale + 0.5);
					int right = (int) (flayout.rightMargin * xScale + 0.5);
					int top = (int) (flayout.topMargin * yScale + 0.5);
					int bottom = (int) (flayout.bottomMargin * yScale + 0.5);
					flayout.setMargins(left, top, right, bottom);
				}

				v.setLayoutParams(layout);

				if (v instanceof ViewGroup) {
					ViewGroup viewgroup = (ViewGroup) v;
					if (viewgroup.getChildCount() > 0) {
						resizeChildRecursive(viewgroup, xScale, yScale);
					}
				}

			}
		}
	}

	/**
	 * Each has* here returns false and each handle* does nothing; a subclass overrides the pair
	 * for data it shows.
	 */
	public boolean hasTime() {
		return false;
	}

	public void handleTime(Date date) {
	}

	public boolean hasLocation() {
		return false;
	}

	public void handleLocation(GeoAddress g) {
	}

	public boolean hasBusiness() {
		return false;
	}

	public void handleBusiness(FotoPoiItem poiItem) {
	}
	
	public void handleCaption(String str, TextView textView){
		// Changes every descendant TextView whose text matches the given view's current text,
		// ignoring case, including that view if it is a descendant; an empty source text changes
		// all empty TextViews.
		String text = textView.getText().toString();
		List<View> childs = getAllChildView(this) ;
		for(int i = 0 ; i < childs.size() ; i++){
			View child = childs.get(i);
			if(child instanceof TextView){
				TextView tv = (TextView) child;
				if(tv.getText().toString().equalsIgnoreCase(text)){
					tv.setText(str);
				}
			}
		}
		
	}
	
	/**
	 * Depth-first pre-order without the root: children B (holding C) and D give B, C, D; a view
	 * that is not a group gives an empty list.
	 */
	public List<View> getAllChildView(View view){
		List<View> childList = new ArrayList<View>();
		if(view instanceof ViewGroup){
			ViewGroup layout = (ViewGroup) view;
			for(int i = 0 ; i < layout.getChildCount() ; i++){
				View itemView = layout.getChildAt(i);
				childList.add(itemView);
				childList.addAll(getAllChildView(itemView));
			}

		}
		return childList;
		
	}

	public boolean hasColor() {
		return false;
	}

	public boolean hasWeather() {
		return false;
	}

	public void handleWeather(WeatherModel w) {
	}

	public boolean hasFood() {
		return false;
	}

	public boolean hasFeel() {
		return false;
	}

	/**
	 * Type codes: 4 time of day, 6 month and day, 8 full date, 11 month name, 12 day, 13 year, 100
	 * weekday with date, 101 weekday, 102 two-digit month. A null date, type 2 or an unknown code
	 * gives "".
	 */
	public static String formatTextByType(Date date, int type) {
		String dateLabeltext = "";
		if (date == null) {
			return "";
		}

		if (type == 2) {
			dateLabeltext = "";
		} else if (type == 4) {

			// Every pattern except 102 uses the Chinese locale when DensityUtil.isChineseLocale()
			// is true, and US otherwise; codes 6 and 100 also drop the space between month and
			// day.
			SimpleDateFormat dateFormat = new SimpleDateFormat("h:mm a",
					DensityUtil.isChineseLocale() ? Locale.CHINESE : Locale.US);
			dateLabeltext = dateFormat.format(date);

		} else if (type == 6) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					DensityUtil.isChineseLocale() ? "MMMd" : "MMM d",
					DensityUtil.isChineseLocale() ? Locale.CHINESE : Locale.US);
			dateLabeltext = dateFormat.format(date);
		} else if (type == 8) {
			/* date format */
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"MMM dd, yyyy",
					DensityUtil.isChineseLocale() ? Locale.CHINESE : Locale.US);
			dateLabeltext = dateFormat.format(date);
		} else if (type == 11) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"MMM",
					DensityUtil.isChineseLocale() ? Locale.CHINESE : Locale.US);
			dateLabeltext = dateFormat.format(date);
		} else if (type == 102) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM",
					Locale.US);
			dateLabeltext = dateFormat.format(date);
		}else if (type == 13) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy",
					DensityUtil.isChineseLocale() ? Locale.CHINESE : Locale.US);
			dateLabeltext = dateFormat.format(date);
		} else if (type == 12) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"dd",
					DensityUtil.isChineseLocale() ? Locale.CHINESE : Locale.US);
			dateLabeltext = dateFormat.format(date);
		} else if (type == 100) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					DensityUtil.isChineseLocale() ? "EEE, MMMd" : "EEE, MMM d",
					DensityUtil.isChineseLocale() ? Locale.CHINESE : Locale.US);
			dateLabeltext = dateFormat.format(date);
		} else if (type == 101) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"EEE",
					DensityUtil.isChineseLocale() ? Locale.CHINESE : Locale.US);
			dateLabeltext = dateFormat.format(date);
		}

		return dateLabeltext;
	}
	
	/**
	 * Draws this view into an outside canvas at the origin, clipped to its own size; save and
	 * restore keep the clip from affecting later drawing.
	 */
	public void renderInCanvas(Canvas canvas){
		if(this == null)return ;
		canvas.save();
		canvas.clipRect(0,0,this.getWidth(),this.getHeight());
		this.draw(canvas);
		canvas.restore();
	}

}
