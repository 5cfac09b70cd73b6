/*
 * Builds a vertical photo strip from the photos the host activity selected, lets the user edit it,
 * and renders it to one image to share. Creating the view starts an asynchronous crop task for the
 * selected URIs. DidProcessed pairs each cropped bitmap with its metadata, sorts them, lets
 * handleLinkList pick a sequence of header, body and footer templates, and stacks one inflated
 * view per template by top margin. Tapping an image either opens a filter list over its strip or,
 * in change mode, picks two images whose bitmaps are swapped. Saving draws the background and
 * every strip into an off-screen bitmap, hands it to ImageKeeper, then saves a copy and opens the
 * share screen.
 */
package com.obrora.activity.link;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinedor.ad.FotoAdFactory;
import com.brinedor.comlib.ui.HorizontalListView;
import com.obrora.activity.PhotoShareActivity;
import com.obrora.activity.R;
import com.obrora.activity.link.model.GlobalLinkVars;
import com.obrora.activity.link.model.TLinkImage;
import com.obrora.activity.link.model.TLinkInfo;
import com.obrora.activity.link.model.TMetaInfo;
import com.obrora.activity.link.model.TPhotoLinkComposeInfo;
import com.obrora.activity.link.view.BaseViewFactory;
import com.obrora.activity.link.view.BlackBackGroundView;
import com.obrora.activity.link.view.LinkBaseView;
import com.obrora.activity.link.view.LinkImageView;
import com.obrora.activity.photoselector.AsynCropImagsTask;
import com.obrora.activity.userpreference.ObroRaUserPreference;
import com.brinedor.comlib.TCommUtil;
import com.obrora.activity.view.TDecorateLayoutInfo;
import com.obrora.application.ObroRaApplication;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.imagelib.filter.TImageFilterInfo;
import com.calmedex.imagelib.filter.TImageFilterManager;
import com.calmedex.imagerender.ImageGLSurfaceView;
import com.calmedex.service.IntentConstant;
import com.calmedex.utility.image.ImageKeeper;
import com.calmedex.view.FilterListArrayAdapter;
import com.calmedex.view.ImagesMovingView;
import com.calmedex.view.TMagFilterListScrollView;

import unnamed.ImageSaver;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the crop task's delegate, the strips' text-click listener, the GL surface's holder
 * callback and the filter list's item listener. Image view tags of 1000 plus k tie each image view
 * to entry k of imageArray, and strip views are tagged with their 1-based position in
 * linkInfoList.
 */
@SuppressLint("DefaultLocale")
public class LinkComposeFragement extends Fragment implements AsynCropImagsTask.CropImagsDelegate, LinkBaseView.LinkTextClickListener, SurfaceHolder.Callback ,TMagFilterListScrollView.FilterSelectedListener,AdapterView.OnItemClickListener{

	/**
	 * Used both as the log tag and as a prefix inside each message text.
	 */
	private String TAG = "LinkComposeFragement";
	
	/**
	 * Set in onAttach by a cast, so attaching to any other activity type throws
	 * ClassCastException. Every compose-info lookup and the selected URI list come through it.
	 */
	protected LinkComposeActivity mActivity;
	
	/**
	 * Its getScrollY is subtracted from a strip's top margin to turn content coordinates into
	 * on-screen positions for the filter list and the change tip.
	 */
	private ScrollView _scrollViewContainer;
	
	/**
	 * Its layout margins are rewritten on each normal-mode tap so the list sits centred over the
	 * tapped strip.
	 */
	private HorizontalListView mFilterListView;
	private FilterListArrayAdapter adapter;
	
	/**
	 * Overlay holding the filter list. Touching the overlay itself hides it and consumes the
	 * touch.
	 */
	private FrameLayout mfilterFrameLayout;
	
	/**
	 * Moved to the vertical centre of the strip tapped in change mode.
	 */
	private FrameLayout changePicTipLayout;
	
	private Button btnCancel;
	private Button btnSave;
	
	/**
	 * Sized in loadLinkViews to the screen width and the summed height of all strips.
	 */
	private FrameLayout _backgroundlayout;
	/**
	 * Carries the compose background colour and, when a background path is set, a tiled bitmap. It
	 * is drawn first into the result bitmap, under the strips.
	 */
	private ImageView _backgroundImageView;
	/**
	 * Parent frame of the strip views. Strips are found again in it by tag, and its height to
	 * width ratio sets the height of the saved image.
	 */
	private FrameLayout _scrollCompseView;
	/**
	 * Only its current size is read, in getOptimizedPhotoSize.
	 */
	private FrameLayout _composeFrameLayout;
	
	
	/**
	 * Shown when a strip text is tapped. The modify button writes the edited text back into
	 * curInputView and hides the bar again.
	 */
	private RelativeLayout	_textEditorBar;
	private EditText _textEditor;
	
	/**
	 * Text view whose content the editor bar is currently changing.
	 */
	private View curInputView;
	
	/**
	 * Runs the filters on a bitmap. It is paused and resumed with the fragment.
	 */
	private ImageGLSurfaceView mSurfaceView;
	
	/**
	 * Created on first use by getFilterManger.
	 */
	private TImageFilterManager mFilterManager;
	/**
	 * Request code given to the crop task. DidProcessed builds images only when the returned code
	 * matches it.
	 */
	private final static int KCropSourceBitMap = 1000;
	
	private float	lastX;
	private	float	lastY;
	
	private float 	mergeX;
	private float 	mergeY;
	
	/**
	 * Longest side passed to the crop task. It is recomputed on each cropSelecteImags call.
	 */
	private int 	KMaxPix = 612;
	
	/**
	 * Strip views in top-to-bottom order, the same order as linkInfoList. Rendering,
	 * image-to-strip lookup and target rectangles all walk it.
	 */
	private List<LinkBaseView> 				_scrollViewArray = new ArrayList<LinkBaseView>();
	
	private List<TDecorateLayoutInfo> 		_layoutInfoes  = new ArrayList<TDecorateLayoutInfo>();
	
	/**
	 * Limits the change-position help dialog to one showing per fragment instance, on top of the
	 * counter kept in preferences.
	 */
	private	 boolean isShowLongPressHelp = false;
	private boolean haveTime=false;
	
	
	/**
	 * True between surfaceChanged and surfaceDestroyed.
	 */
	private boolean openGlCreated = false;
   /**
    * Image view last tapped in normal mode. Filter results are set on it.
    */
   private View selectedView;
	
	/**
	 * Toggled only by setViewrMode. While true, image taps select images to swap instead of
	 * opening the filter list.
	 */
	private boolean isChangMode = false;
	/**
	 * The two masks are created in onCreateView and attached to an image's parent only while that
	 * image is selected in change mode.
	 */
	private BlackBackGroundView mSelectMaskView1;
	private BlackBackGroundView mSelectMaskView2;
	/**
	 * First pick in change mode, kept until a second image is tapped or the same one is tapped
	 * again.
	 */
	private LinkImageView changeSelectedImageView1 = null;
	
	/**
	 * Set after goNextAndClear has released all images, so onResume crops the selection again when
	 * the user returns.
	 */
	private boolean 			isNeedCropImages = false;
	
	  /**
	   * Tiled background bitmap. Recycled in ClearAllImages after the drawable holding it is
	   * detached.
	   */
	  Bitmap 					bgBitmap = null;
	  /**
	   * Template sequence from handleLinkList. Entry i belongs to the strip view tagged i+1.
	   */
	  private ArrayList<TLinkInfo> linkInfoList = new ArrayList<TLinkInfo>();
	  /**
	   * Cropped images in display order. Entry k is shown by the image view tagged 1000+k, so
	   * reordering the list must be followed by rebinding the views.
	   */
	  private ArrayList<TLinkImage> imageArray = new ArrayList<TLinkImage>();
	  
	  
	  @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	  
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		
		mActivity = (LinkComposeActivity) activity;
		  
		Log.d(TAG, TAG+": "+ "onAttach");
	}
	
	/**
	 * Re-enables save, because both save paths disable it while rendering.
	 */
	@Override
	public void onResume() {
		super.onResume();
		btnSave.setEnabled(true);
		
		// The GL view is resumed only once its renderer exists.
		if(mSurfaceView!=null && mSurfaceView.getRender()!=null){
			mSurfaceView.onResume();
		}
		// Re-crops only after goNextAndClear set the flag and ClearAllImages emptied the list. On
		// the first entry onCreateView starts the crop instead.
		if(isNeedCropImages && (imageArray==null || imageArray.size()==0)){
			cropSelecteImags();
		}
		
		Log.d(TAG, TAG+": "+ "onResume");
	}
	
	/**
	 * Pauses the GL view so it stops rendering while the fragment is hidden.
	 */
	@Override
	public void onPause() {
		
		super.onPause();
		if(mSurfaceView!=null){
			mSurfaceView.onPause();
		}
	}
	
	/**
	 * Turns the activity's selected URI strings into Uris, picks KMaxPix, and starts the crop
	 * task. Results arrive through StartProcessing, DidProcessed or ProcessFailed.
	 */
	public void cropSelecteImags(){
		
		
		ArrayList<Uri> cropUris = new ArrayList<Uri>();
		
		// Without an attached activity the task still runs, but with an empty URI list.
		if(mActivity!=null){
			
			List<String>  selectedUriStrings = mActivity.getSelectedUrlStrings();
			// A null selection returns before any task is created.
			if(selectedUriStrings==null){
				return;
			}
			for (int i = 0; i < selectedUriStrings.size(); i++) {
				String selectedString = selectedUriStrings.get(i);
				Uri selectedImageUri = Uri.parse(selectedString);
				cropUris.add(selectedImageUri);
			}
		}

		Log.v(this.TAG, this.TAG + "crop item size:" + cropUris.size());

		AsynCropImagsTask cropImagsTask = new AsynCropImagsTask();

		cropImagsTask.setMediaItems(cropUris);

		// Starts from getCropMaxPix (612 or 410) and applies three rules in order. Example: one
		// image on a normal device with memoryClass 64 gives 980, then floor(980*1.2) = 1176.
		KMaxPix = this.getCropMaxPix();
		
		// Five or more images, or more than two on a low-memory device, drop the limit to 410, or
		// to 492 after the 1.2 factor.
		if((ObroRaApplication.isLowMemoryDevice && cropUris.size()>2)||(cropUris.size()>=5)){
			KMaxPix = 410;
		}
		// With one image the previous rule cannot have fired, so this only raises the limit.
		if((!ObroRaApplication.isLowMemoryDevice && cropUris.size()==1)){
			KMaxPix = 980;
		}
		// Applied last, so it scales whichever value was chosen: 612 becomes 734 and 410 becomes
		// 492.
		if(ObroRaApplication.memoryClass>=64){
			KMaxPix = (int) Math.floor(KMaxPix*1.2);
		}
		Log.v(this.TAG, this.TAG + " KMaxPix :" + KMaxPix);
		cropImagsTask.setMaxPix(KMaxPix);

		// The task reports back to this fragment with the request code set next.
		cropImagsTask.setmDelegate(this);

		cropImagsTask.setRequestCode(KCropSourceBitMap);

		cropImagsTask.execute();

	}
	
	
	/**
	 * Orders imageArray oldest first by the date-time string in each image's metadata. When the
	 * compose info has multiple columns it then orders by width, narrowest first.
	 */
	public void sortImages(){
		
		if(imageArray.size()>0){
			
			// Images with no metadata, no date or an unparsable date compare equal to the other
			// image.
			Collections.sort(imageArray, new Comparator() {
				@SuppressLint("SimpleDateFormat")
				@Override
				public int compare(Object lhs, Object rhs) {
					
					int cmpValue = 0;
					
					if (lhs instanceof TLinkImage &&  rhs instanceof TLinkImage) {
						
						TLinkImage	info1 = (TLinkImage)lhs;
						TLinkImage	info2 = (TLinkImage)rhs;
						
						TMetaInfo d1 =  info1.metaInfo;
						TMetaInfo d2 =  info2.metaInfo;
						
						if(d1==null || d2==null){
							return cmpValue;
						}
						if(d1.getDateTime()==null || d2.getDateTime()==null){
							return cmpValue;
						}
						// 将字符串形式的时间转化为Date类型的时间
						DateFormat df=new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
						// A parse failure is printed and leaves cmpValue at 0.
						try {
							Date d1Date = df.parse(d1.getDateTime());
							Date d2Date = df.parse(d2.getDateTime());

							if(d1Date!=null && d2Date!=null){
								// A later date returns 1, so later images sort after earlier ones.
								if (d1Date.after(d2Date)) {
									cmpValue = 1;
								} else if (d1Date.before(d2Date)) {
									cmpValue = -1;
								}
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
						
					}
					
					return cmpValue;
				}
			});
			// Collections.sort is stable, so images of equal width keep their date order. Example:
			// widths 800 (older), 600 and 800 (newer) become 600, 800 older, 800 newer.
			if(mActivity.getComposeInfo().hasMultiColumns()){
			Collections.sort(imageArray,new Comparator(){
				@Override
				public int compare(Object lhs, Object rhs) {
					
					int cmpValue = 0;
					
					if (lhs instanceof TLinkImage &&  rhs instanceof TLinkImage) {
						
						TLinkImage	info1 = (TLinkImage)lhs;
						TLinkImage	info2 = (TLinkImage)rhs;
						
						TMetaInfo d1 =  info1.metaInfo;
						TMetaInfo d2 =  info2.metaInfo;
						if (d1==null || d2==null) {
							return cmpValue; 
						}
						if(d1.getWidth()>d2.getWidth()){
							cmpValue = 1;
						}
						else if(d1.getWidth()<d2.getWidth()){
							cmpValue = -1;
						}
					}
					
					return cmpValue;
				}
			});
			}
			
			
		}
		
	}
	
	
	/**
	 * Turns an image view tag back into an imageArray index: 1003 gives 3. Any tag below 1000
	 * gives 0.
	 */
	private int  getZeroStartScrollTag(int  tag){
		
		int	outValue = 0;
		
		if (tag>=1000) {
			outValue = tag -1000;
		}
		
		return outValue;
	}
	
	/**
	 * Turns an imageArray index into a tag: 3 gives 1003. The offset keeps image tags out of the
	 * 1-based range given to strip views in the same tree.
	 */
	private int  getRealScrollTag(int  tag){
		
		return (1000+tag);
	}
	
	
	/**
	 * Returns null for a null template. Otherwise the view class is chosen by BaseViewFactory from
	 * the template's xibName.
	 */
	private LinkBaseView getLinkView(TLinkInfo  linkInfo){
		
		LinkBaseView baseView = null;
		
		if (linkInfo==null) {
			return baseView;
		}
		
		Log.v(this.TAG, this.TAG + " getLinkView  xib:" + linkInfo.xibName);
		baseView = BaseViewFactory.getBaseViewByNibName(linkInfo.xibName, mActivity);
		
		return baseView;
	}
	
	
	/**
	 * With isInit true, builds the template list, inflates and sizes one view per template, and
	 * wires its listeners. With false, it finds the existing views by tag and only rebinds images,
	 * which swapImage relies on. Both passes restack the strips and resize the background.
	 */
	public void loadLinkViews(boolean isInit){

		if(isInit){
			handleLinkList();
		}

		int  imgIndex = 0;
		float	linkY = 0;
		
		// The shared imageIndex counter is reset before views are bound.
		GlobalLinkVars.instance().imageIndex = 0;
		
		DisplayMetrics metric = getResources().getDisplayMetrics();
		int screenWidth = (int)metric.widthPixels;     // 屏幕宽度（像素）
		
		Log.v(this.TAG, this.TAG + "loadLinkViews linkInfoList size:" + linkInfoList.size());

		for (int i=0; i<linkInfoList.size(); i++) {
			TLinkInfo link = linkInfoList.get(i);
			LinkBaseView linkView;
			// Each view is as wide as the screen and keeps its template's aspect ratio. Example: a
			// 320 x 100 template on a 720 px screen gets height 720/320*100 = 225.
			if(isInit){
				 linkView = getLinkView(link);
				int oriwidth = linkView.getOriWith();
				int origheight = linkView.getOriHeight();
				int width = screenWidth;
				int height = (int) ((float)width/oriwidth*origheight);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
				 lp.gravity = Gravity.LEFT | Gravity.TOP;
				_scrollCompseView.addView(linkView, lp);
				_scrollViewArray.add(linkView);
				linkView.setTextClickListener(this);
				// The 1-based tag is what findViewWithTag looks up in the rebinding pass.
				linkView.setTag(i+1);
				
				// A tap goes to OnLinkImageViewClicked. A long press first toggles change mode, so
				// in normal mode it enters change mode and makes this image the first pick.
				if(linkView.subImage1()!=null){
					
					linkView.subImage1().setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							OnLinkImageViewClicked(v,1);
							
						}
					});
					
					// In change mode a long press toggles the mode off, which also clears any
					// picks, and the tap is then handled as a normal-mode filter tap.
					linkView.subImage1().setOnLongClickListener(new View.OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) {
							setViewrMode();
							OnLinkImageViewClicked(v,1);
							return true;
						}
					});
				}
				if(linkView.subImage2()!=null){
					linkView.subImage2().setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							OnLinkImageViewClicked(v,2);
						}
					});
					linkView.subImage2().setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							setViewrMode();
							OnLinkImageViewClicked(v,1);
							return true;
						}
					});
					
				}
			}
			else{
				// Rebinding depends on the views still being in _scrollCompseView with the tags
				// given during the init pass.
				linkView = (LinkBaseView) _scrollCompseView.findViewWithTag(i+1);
			}
			// imgIndex walks imageArray in template order. Example: image counts 1, 2, 0, 1 take
			// index 0, then 1 and 2, then none, then 3, and each image view is tagged with 1000
			// plus its index.
			if(link.imgCount>0){
				
				if(link.imgCount==1){
					linkView.handleImage(imageArray.get(imgIndex), null, isInit);
					linkView.handleImageTag(getRealScrollTag(imgIndex), 0);
					imgIndex += 1;
				}
				else if(link.imgCount==2){
					linkView.handleImage(imageArray.get(imgIndex), imageArray.get(imgIndex+1), isInit);
					linkView.handleImageTag(getRealScrollTag(imgIndex), getRealScrollTag(imgIndex + 1));
					imgIndex += 2;
				}				
			}
			else{
				// Image-free strips get the compose metadata, which DidProcessed set from the last
				// processed image.
				linkView.handleData(mActivity.getComposeInfo().metaInfo,null); 
			}
			
			Log.v(this.TAG, this.TAG + "loadViews linkY:" + linkY);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) linkView.getLayoutParams();
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.width = lp.width;
			lp.height = lp.height;
			// Each strip's top margin is the sum of the heights above it. Example: heights 225 and
			// 300 put the third strip at 525.
			lp.topMargin = (int) linkY;
			lp.leftMargin = 0;
			linkView.setLayoutParams(lp);
			linkY += lp.height;
		}
		
		// The background covers exactly the stacked strips: screen width by the final linkY.
		FrameLayout.LayoutParams bglp = (FrameLayout.LayoutParams) _backgroundlayout.getLayoutParams();
		bglp.gravity = Gravity.LEFT | Gravity.TOP;
		bglp.leftMargin = 0;
		bglp.topMargin = 0;
		bglp.width = screenWidth;
		bglp.height = (int)linkY;
		
		_backgroundlayout.setLayoutParams(bglp);
		
		// The colour shows wherever no tiled bitmap is set or where the tiles are transparent.
		_backgroundImageView.setBackgroundColor(mActivity.getComposeInfo().backgroundColor);

		if (mActivity.getComposeInfo().backgoundImagePath!=null && mActivity.getComposeInfo().backgoundImagePath.length()>0) {
			
			try {
				bgBitmap = mActivity.getComposeInfo().getBitmapByPath(mActivity.getComposeInfo().backgoundImagePath);
				if (bgBitmap!=null) {
					BitmapDrawable drawable = new BitmapDrawable(getResources(), bgBitmap);
					// Repeating in both directions tiles a small bitmap over the whole strip
					// height. Load failures are printed and leave only the colour.
					drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
					_backgroundImageView.setBackgroundDrawable(drawable);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
	}
	
	
	/**
	 * Fills this fragment's linkInfoList from the current compose info and cropped images.
	 */
	public  void  handleLinkList(){
		handleLinkList(mActivity.getComposeInfo(), imageArray, linkInfoList);
	}

	/** The block list of handleLinkList() for any strip template; the magazine screen's strips use it too. */
	public static void handleLinkList(TPhotoLinkComposeInfo composeInfo, List<TLinkImage> imageArray, List<TLinkInfo> linkInfoList){
		
		// The list is rebuilt from scratch. A header is always added when present, and a footer
		// only when enough images remain for it. Body templates are cycled in order, and one that
		// would use more images than are left is skipped, until every image is placed. Example: 6
		// images, header 1, footer 2, bodies [2, 1] gives header, body 2, body 1, footer.
		linkInfoList.clear();
		
		int imgCount = imageArray.size();
		int imgIndex =0;


		// The header's images are counted even if there are fewer images than it needs.
		if (composeInfo.headerInfo!=null) {
			imgIndex += composeInfo.headerInfo.imgCount;
			TLinkInfo	newLink = composeInfo.headerInfo.copy();

			linkInfoList.add(newLink);
		}
		
		boolean hasFooter = false;
		// With no images left after the header, neither body nor footer is added.
		if (imgIndex<imgCount) {
			
			// 有Footter
			if (composeInfo.footerInfo!=null) {
				// The footer's images are reserved before any body is chosen, but its template is
				// appended only at the end.
				if (imgCount - imgIndex >= composeInfo.footerInfo.imgCount) {
					imgIndex += composeInfo.footerInfo.imgCount;
					hasFooter = true;
				}
			}
		    // 还存在Body部分
			if (imgIndex<imgCount) {
				
				// Without body templates, images left after the header and footer get no strip.
				if (composeInfo.bodyInfoArray!=null && composeInfo.bodyInfoArray.size()>0) {
					//  需要进行计算
					int	lastCount = imgCount - imgIndex;
					int index = 0;
					// index wraps to 0 after the last body template, so templates repeat in order.
					while (lastCount>0) {
						TLinkInfo	newLink = composeInfo.bodyInfoArray.get(index).copy();

						index++;
						if (index >= composeInfo.bodyInfoArray.size()) {
							index = 0;
						}
						
						imgIndex += newLink.imgCount;

						// An overshooting template is rolled back and not added, and the loop
						// moves to the next template.
						if (imgIndex > imgCount) {
							 imgIndex -=newLink.imgCount;
						}
						else {
							lastCount = imgCount - imgIndex;
							linkInfoList.add(newLink);
						}
					}
					
					
				}
				
				
			}
			
			
		}
		
		// Adding the footer last keeps it at the bottom of the strip.
		if (hasFooter) {
			TLinkInfo	newLink = composeInfo.footerInfo.copy();
			linkInfoList.add(newLink);
		}
		
	}
	
	
	
	/**
	 * Shows the change-position help at most twice across runs, counted under a key in the private
	 * "config" preferences, and at most once per fragment instance.
	 */
	private void setChangePositionAlert(){
		if(getActivity()!=null && isShowLongPressHelp==false){
			SharedPreferences preferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);  
			String key = "link_change_positonhelp_number";  
			int number = preferences.getInt(key, 0);
			// The counter is stored before the dialog is shown, so a dismissed dialog still
			// counts.
			if(number<2){
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt(key, ++number);
				editor.commit();
				
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(getResources().getString(R.string.tip));
				builder.setMessage(getResources().getString(R.string.link_change_position_help));
				builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
					//点击“确认”后的操作
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.show();
				// Set only after the dialog is shown, so a count of 2 or more leaves it false but
				// still shows nothing.
				isShowLongPressHelp = true;
			 }
		}
	}
	ImagesMovingView  movingView;
	Button bt_change_pos;
	TextView tx_changMode_tip;
	/**
	 * Binds the views and listeners, starts cropping when there are no images yet, hooks up the GL
	 * surface and the filter list, and creates the selection masks.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		Log.v(this.TAG, this.TAG + " onCreateView ");
		
		View v2 = inflater.inflate(R.layout.link_compose_fragment, container, false);
		
		_scrollViewContainer = (ScrollView) v2.findViewById(R.id.scrollContainerView);
		
		_backgroundlayout = (FrameLayout) v2.findViewById(R.id.backgroundlayout);
		
		mFilterListView =  (HorizontalListView) v2.findViewById(R.id.filterView);
		mfilterFrameLayout   = (FrameLayout) v2.findViewById(R.id.filterContainerLayout);
		changePicTipLayout   = (FrameLayout) v2.findViewById(R.id.changePicTipLayout);
		// Any touch that reaches the overlay hides it, so tapping outside the filter list
		// dismisses it.
		mfilterFrameLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mfilterFrameLayout.setVisibility(View.INVISIBLE);
				return true;
			}
		});
		
		btnCancel = (Button) v2.findViewById(R.id.btn_cancel);
		btnSave = (Button) v2.findViewById(R.id.btn_save);
		
		btnCancel.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelBtnClicked(v);
			}
		});
		
		btnCancel.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelBtnClicked(v);
			}
		});

		btnSave.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveBtnClicked(v);
			}
		});
		
		// The button and tip start hidden. The button toggles change mode like a long press does.
		bt_change_pos = (Button) v2.findViewById(R.id.bt_change_pos);
		tx_changMode_tip = (TextView) v2.findViewById(R.id.tx_changMode_tip);
		bt_change_pos.setVisibility(View.INVISIBLE);
		tx_changMode_tip.setVisibility(View.INVISIBLE);
		
		bt_change_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setViewrMode();
			}
		});
		
		movingView = (ImagesMovingView)v2.findViewById(R.id.movingView);
		
		_backgroundImageView = (ImageView) v2.findViewById(R.id.backgroundImageView);
		
		_scrollCompseView = (FrameLayout) v2.findViewById(R.id.scrollViewlayout);
		_composeFrameLayout = (FrameLayout) v2.findViewById(R.id.composeFrameLayout);
		
		
		_textEditorBar = (RelativeLayout) v2.findViewById(R.id.textEditorBar);
		
		_textEditor = (EditText) v2.findViewById(R.id.textEditor);	
		// Keeps the soft keyboard hidden until a strip text is tapped.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Button textModifyEditorBtn	= (Button) v2.findViewById(R.id.textModifyButton);
		// Writes the editor text back to the view being edited, hides the keyboard, and brings
		// back the change-mode tip that onLinkTextClicked hid.
		textModifyEditorBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (curInputView != null) {
					if (curInputView instanceof TextView) {
						((TextView)curInputView).setText(_textEditor.getText().toString());
					}
				}
				
				hideSoftKeyborad(_textEditor);
				if (isChangMode) {
					tx_changMode_tip.setVisibility(View.VISIBLE);
				}
				_textEditor.clearFocus();
				_textEditorBar.setVisibility(View.INVISIBLE);
			}
		});
		
		DisplayMetrics metric = getResources().getDisplayMetrics();
		float screenWidth = (float)metric.widthPixels; 
		// Ratio of the screen width in pixels to TCommUtil.dip2px of 320, stored in the static
		// TPhotoComposeInfo.scale.
		float scale =screenWidth/ TCommUtil.dip2px(mActivity, 320) ;
		TPhotoComposeInfo.scale = scale;
		
		if(imageArray !=null)
		Log.v(this.TAG, this.TAG + " onCreateView Bitmaps size():" + imageArray.size());
		
		// First entry: cropping starts here. Later returns with an empty list are handled in
		// onResume.
		if(imageArray==null||imageArray.size()==0)
		{
			cropSelecteImags();
		}
		
		setupOpenGLView(v2);
		
		Map<String,TImageFilterInfo> filtersDict = this.getFilterManger().getmFilterDict();
		List<String> filterNamesList  = this.getFilterManger().getmKeyOderArray();
		
		// The array follows the manager's key order. A name missing from the dictionary leaves a
		// null slot at its position.
		TImageFilterInfo[] resArray = new TImageFilterInfo[filterNamesList.size()];
		for (int i=0;i < filterNamesList.size(); i++) {
			String filterName = filterNamesList.get(i);
			if (filtersDict.get(filterName) != null) {
				resArray[i] = filtersDict.get(filterName);
			}
			
		}
		
		this.adapter = new FilterListArrayAdapter(getActivity(), resArray);
		mFilterListView.setAdapter(adapter);
		mFilterListView.setOnItemClickListener(this);
		
		// The ad banner is created only when the compose width is at least its height.
		if (mActivity.getComposeInfo().width>= mActivity.getComposeInfo().height) {
			FotoAdFactory.createAdBanner(getActivity(), v2);
		}
		
		// Both masks start invisible and detached. They are attached next to an image only while
		// it is selected in change mode.
		mSelectMaskView1 = new BlackBackGroundView(getActivity());
		mSelectMaskView1.setVisibility(View.INVISIBLE);
		mSelectMaskView2 = new BlackBackGroundView(getActivity());
		mSelectMaskView2.setVisibility(View.INVISIBLE);
		
		return v2;
	}
	
	
	/**
	 * Registers this fragment as the surface holder callback so openGlCreated follows the
	 * surface's life.
	 */
	private void setupOpenGLView(View parentView){
		mSurfaceView = (ImageGLSurfaceView)parentView.findViewById(R.id.gl_image_view);
		SurfaceHolder sh = mSurfaceView.getHolder();
		sh.addCallback(this);
	}
	
	private int getCropMaxPix(){
		
		// The local value hides the field of the same name. It gives 410 when xdpi is under 160 or
		// the screen is under 400 px wide, and 612 otherwise; a 480 px screen at xdpi 240 gets
		// 612.
		int KMaxPix = 612;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float density = dm.density;       // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
		int densityDPI = dm.densityDpi;   // 屏幕密度（每寸像素：120/160/240/320）
		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;
		float screenWidth = dm.widthPixels;     // 屏幕宽度（像素）
		float screenHeight = dm.heightPixels; 
		Log.e(this.TAG+"  DisplayMetrics", "xdpi=" + xdpi + "; ydpi=" + ydpi);
		Log.e(this.TAG+"  DisplayMetrics", "density=" + density + "; densityDPI=" + densityDPI);

		Log.v(this.TAG+"  screenWidth ", String.format("%f",screenWidth));
		Log.v(this.TAG+"  screenHeight ", String.format("%f",screenHeight));

		// 需要细分析占用内存的大小
		if (xdpi<160) {
			KMaxPix = 410;
		}
		else if(screenWidth<400){
			KMaxPix = 410;
		}
	    
		
		
		return KMaxPix;
	}
	
	/**
	 * Shows the processing dialog while the crop task works.
	 */
	@Override
	public void StartProcessing(int requestCode) {
		if(mActivity!=null)
			mActivity.showDialog(getResources().getString(R.string.processing_tip));
	}
	
	/**
	 * The dialog is hidden only while the fragment is still added.
	 */
	@Override
	public void ProcessFailed(int requestCode) {
		if(mActivity!=null && this.isAdded()){
			mActivity.hideDialog();
		}
		
	}
	
	/**
	 * Runs when cropping finishes. It turns each bitmap into a TLinkImage and then builds the
	 * strip.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void DidProcessed(ArrayList<Bitmap> cropedBitmaps, int requestCode) {
		// A null list does nothing, and the dialog stays up.
		if (cropedBitmaps!=null) {
			
			Log.v(this.TAG, this.TAG+" DidProcessed cropBitmaps Size:"+cropedBitmaps.size());
			if(mActivity!=null && this.isAdded()){
				mActivity.hideDialog();
			}
			if (cropedBitmaps.size()>0) {
				
				// Bitmaps are paired with URIs by position, and only when both lists are the same
				// length. Otherwise imageArray is left as it was.
				if (KCropSourceBitMap == requestCode) {
					
					List<String>  selectedUriStrings = mActivity.getSelectedUrlStrings();
					Log.v(this.TAG, this.TAG+" DidProcessed selectedUriStrings Size:"+selectedUriStrings.size());
					if (cropedBitmaps.size() == selectedUriStrings.size()) {
						for (int i = 0; i < selectedUriStrings.size(); i++) {
							
							String selectedString = selectedUriStrings.get(i);
							Uri selectedImageUri = Uri.parse(selectedString);
							
							TMetaInfo	metaInfo = requesetImageMedataByUri(selectedImageUri);
							
							TLinkImage  linkImage = new TLinkImage();
							linkImage.metaInfo = metaInfo;
							linkImage.image = cropedBitmaps.get(i);
							// Overwritten on every pass, so the compose metadata ends as the last
							// image's, which can be null.
							mActivity.getComposeInfo().metaInfo = metaInfo;
							
							imageArray.add(linkImage);
							
							Log.v(this.TAG, this.TAG+" DidProcessed selectedString :"+selectedString);
							Log.v(this.TAG, this.TAG+" DidProcessed imageArray Size:"+imageArray.size());
						}
					}

				}
				
				Log.v(this.TAG, this.TAG+" DidProcessed imageArray Size:"+imageArray.size());
				
				Log.v(this.TAG, this.TAG+" DidProcessed getCropedBitmaps Size:"+imageArray.size());
				
				// With nothing cropped, no strip is built and no help is shown.
				if (imageArray.isEmpty()) {
					return;
				}
				// Sorting comes before loadLinkViews so the image view tags refer to the sorted
				// order.
				sortImages();
				
				loadLinkViews(true);	
				
				setChangePositionAlert();
			}
			
			
		}
	}
	
	
	
	
	/**
	 * Releases all bitmaps and strip views before leaving.
	 */
	private void cancelBtnClicked(View v)
	{
		ClearAllImages();
		if(mActivity!=null){
			mActivity.goBack();
		}
		
		
	}

	/**
	 * Returns null when no activity is attached or TMetaInfo's constructor throws. The sorting
	 * comparators treat null metadata as equal.
	 */
	private TMetaInfo	requesetImageMedataByUri(Uri selectedImageUri){
		
		TMetaInfo	mImageInfo = null;
		if (mActivity!=null) {
			try {
				mImageInfo = new TMetaInfo(mActivity, selectedImageUri);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		

		return mImageInfo;
	}
	
	private void saveBtnClicked(View v)
	{
		goNext();
	}
	
	
	/**
	 * Opens the editor bar on the tapped text and hides the change-mode controls. The text is
	 * written back only by the modify button. The cast assumes the clicked view is a TextView.
	 */
	@Override
	public void onLinkTextClicked(View textview, LinkBaseView baseView) {
		
		_textEditorBar.setVisibility(View.VISIBLE);

		_textEditor.setText(((TextView)textview).getText());
		
		curInputView = textview;
		bt_change_pos.setVisibility(View.INVISIBLE);
		tx_changMode_tip.setVisibility(View.INVISIBLE);
		showSoftKeyboard(_textEditor);
	}
	
	/**
	 * The keyboard is requested only when the view accepts focus.
	 */
	public void showSoftKeyboard(View view){
		if(view.requestFocus()){ 
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}
	
	/**
	 * Hides the keyboard for the window that owns the view. A null view does nothing.
	 */
	public void hideSoftKeyborad(View view) { 
	      
	    if (view != null) {  
	        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
	        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);  
	    }  
	} 
	
	/**
	 * Draws each strip at its layout margins.
	 */
	private void renderScrollViews(Canvas canvas)
	{
		for (LinkBaseView view: _scrollViewArray)
		{
			// save and restore keep each translate from adding to the next strip's offset.
			canvas.save();
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
			canvas.translate(lp.leftMargin, lp.topMargin);
			view.draw(canvas);
			canvas.restore();
		}
	}
	
	/**
	 * Draws the background and strips into a new width by height bitmap. Allocation failure,
	 * including OutOfMemoryError, is caught and yields null.
	 */
	private Bitmap makeResultImage(int width, int height)
	{
		Bitmap bmp = null;
		DisplayMetrics metric = getResources().getDisplayMetrics();
		float screenWidth = (float)metric.widthPixels; 
		// Maps screen-space layout onto the output width. Example: a 720 px screen and a width of
		// 640 give a scale of about 0.889.
		float scale = (float)width/screenWidth;
		try {
			bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmp);
			c.scale(scale, scale);
			_backgroundImageView.draw(c);
			renderScrollViews(c);
		} 
		catch (Exception e) {
		
		}
		catch (OutOfMemoryError e){
			
		}
		
		return bmp;
	}
	
	/**
	 * Same drawing as makeResultImage through renderScrollViews2. goNextAndClear uses it.
	 */
	private Bitmap makeResultImageAndClear(int width, int height)
	{
		
		Bitmap bmp = null;
		DisplayMetrics metric = getResources().getDisplayMetrics();
		float screenWidth = (float)metric.widthPixels; 
		float scale = (float)width/screenWidth;
		try {
			bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmp);
			c.scale(scale, scale);
			_backgroundImageView.draw(c);
			renderScrollViews2(c);
		}
		catch (Exception e) {
			
		}
		catch (OutOfMemoryError e){
			
		}
		
		return bmp;
		
	}
	
	private void renderScrollViews2(Canvas canvas)
	{
		for (LinkBaseView view: _scrollViewArray){
			canvas.save();
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
			canvas.translate(lp.leftMargin, lp.topMargin);
			view.draw(canvas);
			canvas.restore();
		}
	}
	
	/**
	 * True when the strip's top or bottom edge lies within one screen height below the current
	 * scroll offset.
	 */
	private boolean isLinkViewVisable(LinkBaseView baseView)
	{
		boolean		rtnvalue = false;
		FrameLayout.LayoutParams  baseViewlp = (FrameLayout.LayoutParams) baseView.getLayoutParams();
		int 	scrollY = this._scrollViewContainer.getScrollY();
		
		int  linkTop = baseViewlp.topMargin;
		int  linkBottom = baseViewlp.topMargin + baseViewlp.height;
		
		DisplayMetrics metric = getResources().getDisplayMetrics();
		int 	screenHeight = (int) metric.heightPixels; 
		
		// Example: top 1000, scroll 600, screen 1280 gives 400, which is inside the range.
		if ((linkTop - scrollY>=0)&&(linkTop - scrollY <= screenHeight)) {
			rtnvalue = true;
		}
		
		if ((linkBottom - scrollY>=0)&&(linkBottom - scrollY <= screenHeight)) {
			rtnvalue = true;
		}
		
		return rtnvalue;
	}
	
	
	/**
	 * Frees the strip's memory in an order that keeps views from drawing recycled bitmaps. Bitmaps
	 * are removed from the image views before the crops are recycled, and the background drawable
	 * is detached before bgBitmap is recycled.
	 */
	private void ClearAllImages(){

		//清理imageView中的资源
		if(_scrollCompseView.getChildCount()>0 &&_scrollViewArray!=null && _scrollViewArray.size()>0){
			// The views are cleared and removed here, and the list itself is cleared further down.
			for (int i = 0; i < _scrollViewArray.size(); i++) {
				LinkBaseView view = _scrollViewArray.get(i);
				if(view.subImage1()!=null){
					view.subImage1().setImageBitmap(null);
				}
				if(view.subImage2()!=null){
					view.subImage2().setImageBitmap(null);
				}
				
				_scrollCompseView.removeView(view);

				
			}
			
			
		}
		
		//清理截图的bitmap
		if((imageArray!=null && imageArray.size()>0)){
			// Each image is recycled only once and nulled, so a later pass skips it.
			for(int i = 0; i< imageArray.size(); i++)
			{
				TLinkImage linkimage = imageArray.get(i);
				if (linkimage.image !=null && !linkimage.image.isRecycled()) {
					linkimage.image.recycle();
					linkimage.image = null;
				}
			}
			imageArray.clear();
		}
		//清理改处里图View缓存资源
		if((_scrollViewArray!=null && _scrollViewArray.size()>0)){
			_scrollViewArray.clear();
		}
		//清理backgroundImage
		if(_backgroundImageView!=null){
			
			// Dropping the callback stops the old drawable from holding a reference to the view.
			Drawable bgDrawable = _backgroundImageView.getBackground();
			if(bgDrawable!=null){
				bgDrawable.setCallback(null);
			}
			_backgroundImageView.setBackgroundDrawable(null);
			if(bgBitmap!=null && !bgBitmap.isRecycled()){
				bgBitmap.recycle();
				bgBitmap = null;
			}
		}
	}
	
	//获取删格页面最合适的图片尺寸
		private ObroRaUserPreference.Size getOptimizedPhotoSize(TPhotoComposeInfo composeInfo){
			// Picks a target size by orientation: square, landscape or portrait, with smaller
			// values on low-memory devices. The compose frame's size replaces it only when both
			// its sides are larger. Example: a landscape frame of 1080 x 700 beats 960 x 642.
			int w,h;
			if ( composeInfo.width==composeInfo.height ) {
				w = 640;
				h = 640 ; 
				
				if (ObroRaApplication.isLowMemoryDevice) {
					w = 448;
					h = 448;
				}
				
			}else if ( composeInfo.width> composeInfo.height ) {
				w = 960;  
				h = 642;
				if (ObroRaApplication.isLowMemoryDevice) {
					w = 672;
					h = 449;
				}
			
			}else {
					w =640;
					h=  960;
					if (ObroRaApplication.isLowMemoryDevice) {
						w = 448;
						h = 672;
					}
			}
			if ( _composeFrameLayout.getWidth()>w && _composeFrameLayout.getHeight()>h ) {
			   w = _composeFrameLayout.getWidth();
			   h = _composeFrameLayout.getHeight();
			}
			ObroRaUserPreference.Size s = new ObroRaUserPreference.Size();
			s.w=w;
			s.h=h;
			return s;
		}
	
	
	/**
	 * On low-memory devices or API levels below 14 the whole save goes through goNextAndClear.
	 * Otherwise it renders a 640 px wide image and writes it through ImageKeeper.
	 */
	private void goNext()
	{
		if(ObroRaApplication.isLowMemoryDevice() || Build.VERSION.SDK_INT < 14){
			goNextAndClear();
			return;
		}
		// The selection masks are removed first so they are not drawn into the output.
		clearSelecteResource();
		btnSave.setEnabled(false);
		
		if(mfilterFrameLayout!=null){
			mfilterFrameLayout.setVisibility(View.INVISIBLE);
		}
		
		mActivity.showDialog(mActivity.getResources().getString(R.string.processing_tip));
		
		int w = 640;
		// Keeps the on-screen aspect ratio. Example: a 720 x 1800 frame gives h = 1800/720*640 =
		// 1600.
		int h = (int) ((float)_scrollCompseView.getHeight()/_scrollCompseView.getWidth() * w);
		

		
		Log.v(this.TAG, this.TAG+"makeResultImage before");
		
		final Bitmap retBmp = makeResultImage(w, h);
		// On failure it retries through goNextAndClear. On this path that method's low-memory
		// condition is false, so it also uses width 640.
		if(retBmp==null){
			Log.v(this.TAG, this.TAG+"goNext makeResultImage fail");
			goNextAndClear();
			return;
		}
		Log.v(this.TAG, this.TAG+"makeResultImage end");
		
		HashMap<String,Bitmap> parameters = new HashMap<String,Bitmap>(1) ;
		parameters.put(IntentConstant.PIP_OUT_FILTER_IMAGE, retBmp);
		
	    // The Handler is created on the UI thread, and its message signals that the write has
	    // finished.
	    ImageKeeper.getInstance().putBitmapToPNG(parameters, 
	    		
	    	                                              new Handler(){
						    	                            	
						    	                            	// Hides the dialog and recycles the rendered bitmap.
						    	                            	// A non-null message then saves the kept image, adds
						    	                            	// it to the gallery and opens the share screen with
						    	                            	// its file URI and the link flag.
						    	                            	public void handleMessage(Message msg){
						    	                            		
						    	                            		mActivity.hideDialog();
						    	                            		
						    	                            		Log.v(LinkComposeFragement.this.TAG,LinkComposeFragement.this.TAG+"write ResultImage end");
						    	                            		
						    	                            		if(retBmp!=null && !retBmp.isRecycled()){
						    	                            			retBmp.recycle();
						    	                            		}
						    	                            		
						    	                            		if (msg!=null) {
						    	                            			
						    	                            			Intent intent = new Intent(getActivity(),
						    	                            					PhotoShareActivity.class);
						    	                            			// The share page shows a saved picture: the kept image is saved to the photos folder.
						    	                            			String savedPath = ImageSaver.saveBitmap(ImageKeeper.getInstance().get(IntentConstant.PIP_OUT_FILTER_IMAGE)).getAbsolutePath();
						    	                            			ImageSaver.addToGallery(savedPath, getActivity());
						    	                            			intent.putExtra("PhotoShareActivity_ToShareImageUri", Uri.fromFile(new java.io.File(savedPath)).toString());
						    	                            			intent.putExtra("ImageUriToShare_IsLink", true);
						    	                            			// The share tag is added only when the compose info
						    	                            			// says so and the tag is non-empty.
						    	                            			if(mActivity.getComposeInfo().isShouldFirst()){
						    	                            				String shareTag = mActivity.getComposeInfo().shareTag;
						    	                            				if(shareTag!=null && shareTag.length()>0){
						    	                            					intent.putExtra("share_tag",shareTag);
						    	                            				}
						    	                            			}
						    	                            			startActivity(intent);
						    	                            			getActivity().overridePendingTransition(
						    	                            					R.anim.activity_open_enter, 0);
						    	                            		}
						    	                            		
						    	                            		
						    	                            		
						    	                            	}
						    	                            
	    	
	    	});
	}
	
	/**
	 * Save path for low-memory or old devices, and the fallback from goNext. The strip is released
	 * once the share screen starts.
	 */
	private void goNextAndClear()
	{
		clearSelecteResource();
		btnSave.setEnabled(false);
		
		if(mfilterFrameLayout!=null){
			mfilterFrameLayout.setVisibility(View.INVISIBLE);
		}
		
		mActivity.showDialog(mActivity.getResources().getString(R.string.processing_tip));
		
		int w = 640;
		// Example: on a low-memory device a 720 x 1800 frame gives 412 x 1030.
		if(ObroRaApplication.isLowMemoryDevice() || Build.VERSION.SDK_INT < 14){
			w = 412;
		}
		int h = (int) ((float)_scrollCompseView.getHeight()/_scrollCompseView.getWidth() * w); 
		Log.v( this.TAG, this.TAG+"makeResultImage before");
		final Bitmap retBmp = makeResultImageAndClear(w, h);
		// On failure the user can try again: the dialog is hidden and save is re-enabled.
		if(retBmp==null){
			Log.v(this.TAG,this.TAG+"goNextAndClear makeResultImage fail");
			mActivity.hideDialog();
			btnSave.setEnabled(true);
			return;
		}
		Log.v(this.TAG,this.TAG+"makeResultImage end");
		HashMap<String,Bitmap> parameters = new HashMap<String,Bitmap>(1) ;
		parameters.put(IntentConstant.PIP_OUT_FILTER_IMAGE, retBmp);
		
	    ImageKeeper.getInstance().putBitmapToPNG(parameters,                                              
	    		               new Handler() {
						    	                            	
						    	                            	public void handleMessage(Message msg){
						    	                            		
						    	                            		mActivity.hideDialog();
						    	                            		
						    	                            		Log.v(LinkComposeFragement.this.TAG,LinkComposeFragement.this.TAG+"write ResultImage end");
						    	                            		
						    	                            		if(retBmp!=null ){
						    	                            			retBmp.recycle();
						    	                            		}
						    	                            		
						    	                            		if (msg!=null) {
						    	                            			
						    	                            			Intent intent = new Intent(getActivity(),
						    	                            					PhotoShareActivity.class);
						    	                            			// The share page shows a saved picture: the kept image is saved to the photos folder.
						    	                            			String savedPath = ImageSaver.saveBitmap(ImageKeeper.getInstance().get(IntentConstant.PIP_OUT_FILTER_IMAGE)).getAbsolutePath();
						    	                            			ImageSaver.addToGallery(savedPath, getActivity());
						    	                            			intent.putExtra("PhotoShareActivity_ToShareImageUri", Uri.fromFile(new java.io.File(savedPath)).toString());
						    	                            			intent.putExtra("ImageUriToShare_IsLink", true);
						    	                            			if(mActivity.getComposeInfo().isShouldFirst()){
						    	                            				String shareTag = mActivity.getComposeInfo().shareTag;
						    	                            				if(shareTag!=null && shareTag.length()>0){
						    	                            					intent.putExtra("share_tag",shareTag);
						    	                            				}
						    	                            			}
						    	                            			startActivity(intent);
						    	                            			getActivity().overridePendingTransition(
						    	                            					R.anim.activity_open_enter, 0);
						    	                            			//page 已使用完成，回收原始数据
						    	                            			ClearAllImages();
						    	                            			// Together with the empty imageArray, this makes
						    	                            			// onResume crop the selection again when the user
						    	                            			// comes back.
						    	                            			isNeedCropImages = true;
						    	                            		}
						    	                            	}
	    	}
							    	                              

	    	);
	}
	
	/**
	 * Creates the filter manager on first use and reuses it after that.
	 */
	private TImageFilterManager getFilterManger()
	{
		if(mFilterManager == null)
		{
			mFilterManager = new TImageFilterManager();
		}
		
		return mFilterManager;
	}
	
	/**
	 * False when there is no active network or it is neither connected nor connecting.
	 */
	public boolean checkConnection(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }
	/**
	 * The surface counts as ready once its format and size are known.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.v(this.TAG, this.TAG + "surfaceChanged");
		openGlCreated = true;
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.v(this.TAG, this.TAG + "surfaceCreated");
	}
	/**
	 * Clears the ready flag when the surface goes away.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		openGlCreated = false;
		Log.v(this.TAG, this.TAG + "surfaceDestroyed");
	}
	
	
	/**
	 * Finds by identity the strip that contains the image view as its first or second image.
	 * Returns null if none does.
	 */
	private LinkBaseView  getLinkBaseViewbyLinkView(LinkImageView  imageView){
		LinkBaseView  baseView = null;
		
		for (LinkBaseView bView : _scrollViewArray) {
			if(bView.subImage1()!=null && bView.subImage1()==imageView){
				baseView = bView;
				break;
			}
			else if(bView.subImage2()!=null && bView.subImage2()==imageView){
				baseView = bView;
				break;
			}
		}
		
		return baseView;
	}
	
	
	/**
	 * Collects the content-space rectangle of each image frame, the first image then the second
	 * for each strip in order, and passes them to movingView. An empty strip list leaves
	 * movingView unchanged.
	 */
	public  void setMovingViewParamters(){
		
		if (_scrollViewArray!=null && _scrollViewArray.size()>0) {
			
			int	imageCount = _scrollViewArray.size();
			
			ArrayList<Rect>  targetRects = new ArrayList<Rect>();
			
			for (int i = 0; i < imageCount; i++) {
				
				LinkBaseView	linkBaseView = _scrollViewArray.get(i);
				
				if(linkBaseView.subImage1() != null){
					
					Rect  targetRect = new Rect();
					
					// The strip's margins turn the frame's margins, which are relative to the
					// strip, into content coordinates.
					FrameLayout.LayoutParams parentlp = (FrameLayout.LayoutParams) linkBaseView.getLayoutParams();
					
					int  marginLeft = parentlp.leftMargin ;
					int  marginTop = parentlp.topMargin ;
					
					FrameLayout img1FrameLayout =  (FrameLayout) linkBaseView.findViewById(R.id.imageView1ParentView);
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) img1FrameLayout.getLayoutParams();
					// Example: strip top 225 and a frame at (10, 20) sized 300 x 200 gives the
					// rectangle 10, 245, 310, 445.
					targetRect.left = lp.leftMargin + marginLeft;
					targetRect.top = lp.topMargin + marginTop;
					targetRect.right = targetRect.left + lp.width;
					targetRect.bottom = targetRect.top + lp.height;
					
					targetRects.add(targetRect);
				}
				
				if(linkBaseView.subImage2() != null){
					
					Rect  targetRect = new Rect();
					
					FrameLayout.LayoutParams parentlp = (FrameLayout.LayoutParams) linkBaseView.getLayoutParams();
					
					int  marginLeft = parentlp.leftMargin ;
					int  marginTop = parentlp.topMargin ;
					
					FrameLayout img2FrameLayout =  (FrameLayout) linkBaseView.findViewById(R.id.imageView2ParentView);
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) img2FrameLayout.getLayoutParams();
					targetRect.left = lp.leftMargin + marginLeft;
					targetRect.top = lp.topMargin + marginTop;
					targetRect.right = targetRect.left + lp.width;
					targetRect.bottom = targetRect.top + lp.height;
					
					targetRects.add(targetRect);
				}
				
					
			}
			
			for(Rect rect:targetRects){
				Log.v(this.TAG, this.TAG+" rect:" + rect.toShortString());
			}
			
			// The list is handed over as built, in strip order.
			movingView.setTargetRects(targetRects);
			
		}
		
		
	}
	
	
	/**
	 * Sends the tap to swap selection plus tip placement in change mode, or to the filter list
	 * otherwise.
	 */
	private void OnLinkImageViewClicked(View view,int index){
		if(isChangMode){
			onChangeModeLinkImageViewClickedImpl(view);
			setChangeTipPostionByLinkImageView(view);
		}
		else{
			OnNormalModeLinkImageViewClickedImpl(view);
		}
	}
	/**
	 * Moves the change tip to the vertical centre of the tapped image's strip as seen on screen.
	 * Views outside any strip are ignored.
	 */
	private void setChangeTipPostionByLinkImageView(View view){
		if(view==null || !(view instanceof LinkImageView)){
			return;
		}
		LinkImageView linkView = (LinkImageView) view;
		LinkBaseView  baseView = getLinkBaseViewbyLinkView(linkView);
		
		if(baseView!=null && changePicTipLayout!=null) {
			
			FrameLayout.LayoutParams tiplp = (FrameLayout.LayoutParams) changePicTipLayout.getLayoutParams();
			FrameLayout.LayoutParams  baseViewlp =  (FrameLayout.LayoutParams) baseView.getLayoutParams();
			
			int scrollY = this._scrollViewContainer.getScrollY();
			
			// Example: top 900, height 400 and scroll 600 give a centre of 500. A tip 100 tall
			// then gets a top margin of 450.
			int centerY=  baseViewlp.topMargin+baseViewlp.height/2-scrollY;
			
			tiplp.setMargins(0,centerY-tiplp.height/2,0,0);
			
			changePicTipLayout.setLayoutParams(tiplp);
		}
	}
	/**
	 * Remembers the tapped image for filtering and shows the filter list centred on its strip.
	 */
	private void OnNormalModeLinkImageViewClickedImpl(View view){
		
		if (!(view instanceof LinkImageView)) {
			return;
		}

		LinkImageView linkView = (LinkImageView)view;
		// Set before the strip lookup, so a filter can still target this view even if no strip is
		// found.
		selectedView = linkView;
		LinkBaseView  baseView = getLinkBaseViewbyLinkView(linkView);
		
		if(baseView!=null && mfilterFrameLayout!=null) {
			mfilterFrameLayout.setVisibility(View.VISIBLE);
			
			FrameLayout.LayoutParams filterlp = (FrameLayout.LayoutParams) mFilterListView.getLayoutParams();
			FrameLayout.LayoutParams  baseViewlp =  (FrameLayout.LayoutParams) baseView.getLayoutParams();
			
			int scrollY = this._scrollViewContainer.getScrollY();
			
			// Example: a strip at left 0 and width 720 gives a centre of 360. A list 600 wide then
			// gets a left margin of 60.
			int  centerX = baseViewlp.leftMargin + baseViewlp.width/2;
			int centerY=  baseViewlp.topMargin+baseViewlp.height/2-scrollY;
			
			filterlp.setMargins(centerX-filterlp.width/2,centerY-filterlp.height/2,0,0);
			
			mFilterListView.setLayoutParams(filterlp);
			
			
		}
	
	}
	//改变模式的时候，修改image
	private void onChangeModeLinkImageViewClickedImpl(View view){
		
		if (!(view instanceof LinkImageView)) {
			return;
		}
		// Three cases. Tapping the first pick again deselects it. With no pick, the tapped image
		// becomes the first pick and gets a mask. Otherwise the second image is masked, the two
		// are swapped, and change mode ends.
		if(changeSelectedImageView1==view){
			//将已被选中的image效果关闭
			if (mSelectMaskView1.getParent() != null) {
				((ViewGroup)mSelectMaskView1.getParent()).removeView(mSelectMaskView1);
			}
			mSelectMaskView1.setVisibility(View.INVISIBLE);
			changeSelectedImageView1 = null;
		}
		else if(changeSelectedImageView1==null){
			//设置已被选中效果
			if (mSelectMaskView1.getParent() != null) {
				((ViewGroup)mSelectMaskView1.getParent()).removeView(mSelectMaskView1);
			}
			// The mask is detached first because a view can have only one parent.
			changeSelectedImageView1 = (LinkImageView)view;
			
			ViewGroup linkView = (ViewGroup)changeSelectedImageView1.getParent();
			
			// The mask is added to the image's own parent with the image's layout params, so it
			// covers the image and is drawn above it.
			linkView.addView(mSelectMaskView1);
			
			ViewGroup.LayoutParams layout = changeSelectedImageView1.getLayoutParams();
			mSelectMaskView1.setLayoutParams(layout);
			mSelectMaskView1.setVisibility(View.VISIBLE);
			
		}
		else{
			
			//设置已被选中效果
			if (mSelectMaskView2.getParent() != null) {
				((ViewGroup)mSelectMaskView2.getParent()).removeView(mSelectMaskView2);
			}
			
			// Leaving change mode right after the swap runs clearSelecteResource, which detaches
			// both masks again.
			LinkImageView img2 = (LinkImageView)view;
			
			ViewGroup linkView = (ViewGroup)img2.getParent();
			
			linkView.addView(mSelectMaskView2);
			
			ViewGroup.LayoutParams layout = img2.getLayoutParams();
			mSelectMaskView2.setLayoutParams(layout);
			
			mSelectMaskView2.setVisibility(View.VISIBLE);
			
			//交换图像
			swapImage(changeSelectedImageView1, img2);
			
			//退出改变模式
			setViewrMode();
		}
	}

	/**交换image
	 * @param imgView1
	 * @param imgView2
	 */
	private void swapImage(LinkImageView  imgView1,LinkImageView imgView2){
		
		
		// Swaps the two imageArray entries behind the views' tags, then rebinds every strip.
		// Example: tags 1001 and 1004 swap entries 1 and 4.
		int index1	 = this.getZeroStartScrollTag((Integer)imgView1.getTag());
		int index2 	= 	this.getZeroStartScrollTag((Integer)imgView2.getTag());
		
		TLinkImage img1 = imageArray.get(index1);
		TLinkImage img2 = imageArray.get(index2);
		
		
		
		// imageArray is swapped first, so the filters and the rebinding pass read the new order.
		imageArray.set(index1, img2);
		imageArray.set(index2, img1);
		
		imgView1.setImageBitmap(img2.image);
		imgView2.setImageBitmap(img1.image);
		
		// Rebinding reassigns every image from imageArray in template order.
		loadLinkViews(false);
		
	}
	/**
	 * Leaving change mode also drops any selection. Entering it only shows the tip.
	 */
	private void setViewrMode(){
		isChangMode = !isChangMode;
		if(isChangMode){
			tx_changMode_tip.setVisibility(View.VISIBLE);
		}
		else{
			tx_changMode_tip.setVisibility(View.INVISIBLE);
			clearSelecteResource();
		}
	}
	
	/**
	 * Detaches both masks from their current parents and forgets the first pick.
	 */
	private void clearSelecteResource(){
		
		if (mSelectMaskView1.getParent() != null) {
			((ViewGroup)mSelectMaskView1.getParent()).removeView(mSelectMaskView1);
		}
		if (mSelectMaskView2.getParent() != null) {
			((ViewGroup)mSelectMaskView2.getParent()).removeView(mSelectMaskView2);
		}
		changeSelectedImageView1 = null;
	}
	/**
	 * Filters the original cropped bitmap of the selected image, so a new filter replaces the
	 * shown one instead of adding to it. The result is set on selectedView when the handler gets
	 * it.
	 */
	@Override
	public void onFilterSelected(String filterName) {
		
		if (this.selectedView != null && (this.selectedView instanceof LinkImageView)) {
			
			if (mSurfaceView!=null && mActivity!=null) {
				
				int		selectIndex = this.getZeroStartScrollTag((Integer) this.selectedView.getTag());
				
				Log.v(this.TAG, this.TAG+"filter Selected  selectIndex:"+selectIndex);
				
				if(selectIndex<imageArray.size()){
					Log.v(this.TAG, this.TAG+"filter Selected  filterName:"+filterName);
					
					// The bitmap in imageArray is only read here. The filtered result goes to the
					// view alone, so rebinding brings back the unfiltered crop.
					Bitmap	sourceBitmap = imageArray.get(selectIndex).image;
					
					mSurfaceView.fastProcessImage(sourceBitmap,filterName, new Handler(){
						
						public void handleMessage(Message msg){
							
							if (msg!=null) {
								Bitmap rtnBitmap = (Bitmap)msg.obj;
								if (rtnBitmap!=null) {
									
									((LinkImageView)selectedView).setImageBitmap(rtnBitmap);
								}
							}
						}
						
					});
					
				}
			}
			
		}
	}
	
	
	
	/**
	 * Marks the tapped filter as selected, scrolls the list when the tapped item is the
	 * next-to-last visible one, and filters the selected image the same way onFilterSelected does.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
		
		if (this.adapter!=null) {
			Object xx = this.adapter.getItem(pos);
			if (xx!=null && (xx instanceof TImageFilterInfo)) {
				
				
				// One less than the last visible position, so the scroll below fires on the
				// next-to-last visible item.
				int lastVisible = mFilterListView.getLastVisiblePosition()-1;
				
				Log.v(TAG,"selected : "+String.valueOf(pos) + "last : " +String.valueOf(lastVisible)+"count: "+String.valueOf(mFilterListView.getCount()) );
				
				// Example: with positions up to 6 visible, lastVisible is 5. Tapping item 5
				// scrolls to dip2px(54) times 2.
				if(pos ==lastVisible&&pos!=mFilterListView.getCount()){
							mFilterListView.scrollTo(TCommUtil.dip2px(getActivity(),54)*(lastVisible-3));
				}
				
				setFilterListViewSelectedByIndex(pos);
				
				TImageFilterInfo posRes = (TImageFilterInfo)xx;
				if (this.selectedView != null && (this.selectedView instanceof LinkImageView)) {
					
					if (mSurfaceView!=null && mActivity!=null) {
						
						int selectIndex = this.getZeroStartScrollTag((Integer) this.selectedView.getTag());
						
						Log.v(this.TAG, this.TAG+"filter Selected  selectIndex:"+selectIndex);
						
						if(selectIndex<imageArray.size()){
							String	filterName = posRes.filterName;
							Log.v(this.TAG, this.TAG+"filter Selected  filterName:"+filterName);
							
							Bitmap	sourceBitmap = imageArray.get(selectIndex).image;
							
							mSurfaceView.fastProcessImage(sourceBitmap,filterName, new Handler(){
								
								public void handleMessage(Message msg){
									
									if (msg!=null) {
										Bitmap rtnBitmap = (Bitmap)msg.obj;
										if (rtnBitmap!=null) {
											
											((LinkImageView)selectedView).setImageBitmap(rtnBitmap);
										}
									}
								}
								
							});
							
							
							
						}

					}
				}
			}
		}
		
	}
	
	/**
	 * Indices at or beyond the adapter count are ignored.
	 */
	private void setFilterListViewSelectedByIndex(int selectedIndex){

		if (mFilterListView !=null && mFilterListView.getAdapter()!=null) {
			FilterListArrayAdapter adapter = (FilterListArrayAdapter) mFilterListView.getAdapter();
			if(selectedIndex<adapter.getCount()){
				adapter.setSelectPosition(selectedIndex);
			}
		}
	}
}
