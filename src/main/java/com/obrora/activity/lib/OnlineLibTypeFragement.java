/*
 * Shows the online material catalogue. It requests a grouped list from the server, parses each
 * group and its compose items into TMagListInfo and TPhotoComposeInfo objects, and feeds them to a
 * list adapter whose thumbnails come from a MagImageWorker. Tapping a group row hands that group's
 * items to the application object and opens MagOnlineLibActivity. Tapping a single item opens the
 * photo selector when the compose already exists locally; otherwise it fills the static
 * selectedInfo and opens the download screen. Material added or removed broadcasts only set a
 * flag, and the list is redrawn on the next onResume.
 */
package com.obrora.activity.lib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.ad.FotoAdFactory;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.comlib.util.ImageCache;
import com.brinedor.global.TGlobalVar;
import com.brinedor.http.HttpNormalJsonRequestTask;
import com.brinedor.http.HttpNormalTaskRequestListener;
import com.brinedor.json.JsonUtil;
import com.brinedor.share.WeChatShareAssistant;
import com.obrora.activity.R;
import com.obrora.activity.commonview.TMaterialTypeView;
import com.obrora.activity.online.MagOnlineLibActivity;
import com.obrora.activity.online.MainDownloadActivity;
import com.obrora.activity.photoselector.InstaPhotoSelectorActivity;
import com.obrora.application.ObroRaApplication;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.ResourceOnlineLibrary.compose.manage.ManageOnlineLibActivity;
import com.calmedex.model.res.SINADLShareInfo;
import com.calmedex.model.res.WXDLShareInfo;
import com.calmedex.utility.sys.WebViewDetected;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineLibTypeFragement extends Fragment {
	
	
	private String TAG = "OnlineLibTypeFragement";
	/**
	 * Base query URL. loadMaterials appends the user system info to it after an "&".
	 */
	private String REQUESTURL = "https://materials.example/api/index.php?m=ZineMaterial&a=getlistBy";
	
	
	protected MagLibActivity mActivity;
	
	// Return List Json Analysis
	private JSONArray mJsonNames;
	/**
	 * Names and values of the top-level response keys, filled in matching order by each parse in
	 * MaterialTypeRequestSuccess.
	 */
	private JSONArray mJsonValues;
	
	private ListView mListView;
	protected OnlineLibTypeAdapter mAdapter;
	/**
	 * Becomes true only after a non-empty response. A view recreated after a failed or empty load
	 * therefore requests again, while one recreated after a successful load reuses mlisttems.
	 */
	private Boolean isRequestLoad = false;
	
	private MagImageWorker mImageWorker;
	
	/**
	 * Backing list shared with the adapter. Each successful parse appends groups to it.
	 */
	protected ArrayList<TMagListInfo> mlisttems = new ArrayList<TMagListInfo>(0);
	
	private String DATA = "data";
	
	private Button btnBack;
	private Button btnManager;
	
	/**
	 * Set by the broadcast receiver and cleared in onResume, so the redraw happens when the
	 * fragment returns to the foreground rather than while it is hidden.
	 */
	private Boolean bShouldRefreshListView = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.v(TAG,TAG + " onCreate");
		
		mDefaultReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				Log.v(TAG, TAG + "BroadcastReceiver on receiver");
				if (action != null) {
					
					// Action names are compared case-insensitively, and any other action leaves
					// the flag alone.
					if (action.equalsIgnoreCase("ACTION_MATERIAL_ADDED") ||
							action.equalsIgnoreCase("ACTION_MATERIAL_REMOVE")) {

						bShouldRefreshListView = true;
						
					}
				}
			}

		};
		
		// Registration goes through mActivity, which onAttach sets before onCreate in the fragment
		// lifecycle. onDestroy unregisters the same receiver.
		onRegisterReceiver();
		
		mImageWorker = getImageWorker();
	}

	
	/**
	 * Called when the fragment first connect
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MagLibActivity, or this cast throws ClassCastException.
		mActivity = (MagLibActivity) activity;
		Log.d(TAG, "onAttach");
	}

	 
	
	@Override
	public void onResume() {
		Log.v(TAG, TAG + " onresume");
		super.onResume();

		if (mImageWorker != null) {
			// Lets the image worker run its loads again after onPause stopped them early.
			mImageWorker.setExitTasksEarly(false);
		}
		
		if (bShouldRefreshListView) {
			bShouldRefreshListView = false;
			
			if (mAdapter!=null) {
				mAdapter.notifyDataSetChanged();
			}
			
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
		if (mImageWorker != null) {
			// Asks the image worker to abandon pending loads while the fragment is paused.
			// onResume switches this back off.
			mImageWorker.setExitTasksEarly(true);
		}
	}

	@Override
	public void onDestroy() {
		// Cancels an in-flight catalogue request before teardown and drops the reference.
		if (requestTask != null) {
			requestTask.cancel(true);
			requestTask = null;
		}
		mActivity.unregisterReceiver(mDefaultReceiver);
		super.onDestroy();
	}
	
	private BroadcastReceiver mDefaultReceiver;
	

	protected void onRegisterReceiver() {

		IntentFilter filter = new IntentFilter();

		filter.addAction("ACTION_MATERIAL_ADDED");
		filter.addAction("ACTION_MATERIAL_REMOVE");
		
		mActivity.registerReceiver(mDefaultReceiver, filter);
	}

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v(TAG,TAG + " onCreateView");
		
		View rootView = inflater.inflate(R.layout.insta_onlinetype_fragement, container, false);
		
		// Small layouts hide the banner container entirely. On other layouts the ad banner is
		// created only when the WebView check does not report corruption.
		if ( ObroRaApplication.isSmallLayout(getActivity())) {
            RelativeLayout banerLayout = (RelativeLayout) rootView.findViewById(R.id.bannerContainerID);
             if ( banerLayout != null ) {
                banerLayout.setVisibility(View.GONE);
                }
        } else {
            boolean isUnSafeWebView = WebViewDetected.isWebViewProbablyCorrupt(getActivity());
            if (!isUnSafeWebView) {
                FotoAdFactory.createAdBanner(getActivity(), (View) rootView.findViewById(R.id.bannerContainerID));
            }
        }

		
		TextView tv = (TextView) rootView.findViewById(R.id.maintitlebar);
		tv.setText(getResources().getString(R.string.online));
	
	
		downloadProgressBar = (ProgressBar) rootView.findViewById(R.id.downloadProgressBar);
		
		btnBack = (Button)rootView.findViewById(R.id.back_btn);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		
		
		btnManager = (Button)rootView.findViewById(R.id.manage_btn);
		btnManager.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				goManage(); 
			}
		});
		
		
		mListView = (ListView) rootView.findViewById(R.id.listview);
		// Skips the request when an earlier load already returned data; the adapter below still
		// wraps the kept list.
		if ( !isRequestLoad ) {
			loadMaterials();
		}
		// The adapter wraps the same mlisttems list, so groups parsed later show once
		// MaterialTypeRequestSuccess calls setItemList.
		mAdapter = new OnlineLibTypeAdapter(getActivity(),mlisttems,mImageWorker);
		mAdapter.setItemHorizonListViewClickLisener(new MagHorizonalItemView.MagHorizonalItemViewClickLisener() {
			
			@Override
			public void MagHorizonalItemViewClicked(TPhotoComposeInfo info) {
				Log.v(TAG,TAG + " MagHorizonalItemView Clicked");
				if ( info!=null ) {
					goActionByInfo(info);
				}
			}
		});
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only TMaterialTypeView rows react. The group's compose list is stored on the
				// application through setShareInfos before MagOnlineLibActivity starts.
				if ( view instanceof TMaterialTypeView ) {
					Log.v(TAG,TAG + " TMaterialTypeView Clicked");
					TMaterialTypeView typeVeiw = (TMaterialTypeView)view;
					ObroRaApplication myAappApplication = (ObroRaApplication)getActivity().getApplication();
					TMagListInfo listInfo = typeVeiw.getListInfo();
					if ( listInfo != null ) {
						List<TPhotoComposeInfo> magInfos = listInfo.magsArray;
						myAappApplication.setShareInfos(magInfos);
						Intent mainIntent = new Intent(getActivity(), MagOnlineLibActivity.class);
						// The title follows the system language: simplified Chinese uses
						// listNameCN, traditional Chinese uses listNameZH, and anything else uses
						// listNameEN.
						mainIntent.putExtra("Description", TCommUtil.WTIsSimpleChinese()?listInfo.listNameCN:(TCommUtil.WTIsTraditionalChinese()?listInfo.listNameZH:listInfo.listNameEN));
						getActivity().startActivity(mainIntent);
					}
				}
			}
		});
		
		return rootView;
	}
	

	

	
	/**
	 * The null checks here and in hideDownloadDialog cover calls made when no view has been
	 * inflated.
	 */
	protected void showDownloadDialog() {
		if ( downloadProgressBar != null ) {
			downloadProgressBar.setVisibility(View.VISIBLE);
		}
		
	}
	
	protected void hideDownloadDialog() {
		if ( downloadProgressBar !=null ) {
			downloadProgressBar.setVisibility(View.INVISIBLE);
		}
		
	}
	
	private HttpNormalJsonRequestTask requestTask;
	
	private void loadMaterials() {
		
		String userInfo = TServiceUrls.getUserSystemInfo();
		Log.v("userInfor",userInfo);
		// The URL is REQUESTURL, then "&", then the user info string, all passed through
		// TServiceUrls.rebase.
		String requestURL = TServiceUrls.rebase(String.format("%s&%s", REQUESTURL,userInfo));
		
		// A still-running earlier request is cancelled, so requestTask only ever holds the newest
		// one.
		if(requestTask !=null && !requestTask.isCancelled() ){
			requestTask.cancel(true);
			requestTask = null;
		}
		
		showDownloadDialog();
		requestTask = new HttpNormalJsonRequestTask(getActivity(), requestURL);
		requestTask.setListener(new HttpNormalTaskRequestListener() {
			
			@Override
			public void HttpNormalTaskDidFinishLoad(String result) {
				// A null or empty body counts as no data: isRequestLoad stays false and only the
				// progress bar is hidden.
				if ( result != null && result.length()>0) {
					isRequestLoad = true;
					
					MaterialTypeRequestSuccess(result);
				}
				hideDownloadDialog();
			}

			@Override
			public void HttpNormalTaskDidFailedStatus(Exception e) {
				// On failure nothing is parsed, and the list keeps whatever it already holds.
				hideDownloadDialog();
			}
		});
		
		requestTask.execute();
	}
	
	/**
	 * Parses the response object, stores its top-level names and values, then turns each element
	 * of its "data" array into a TMagListInfo appended to mlisttems. A null string does nothing,
	 * and malformed JSON is only logged.
	 */
	public void MaterialTypeRequestSuccess(String responseString) {
		
		if ( responseString != null ) {
			try {
				JSONObject json = new JSONObject(responseString);
				mJsonNames = json.names();
				try {
					mJsonValues = json.toJSONArray(mJsonNames);
					
					JSONArray dataArray = JsonUtil.getJSONArray(json, DATA);
					
					// A missing or empty data array leaves mlisttems and the adapter unchanged.
					if ( dataArray != null && dataArray.length()>0) {
						
						for (int i=0; i<dataArray.length(); i++) {
							JSONObject jsondataObject = dataArray.getJSONObject(i);
							TMagListInfo listInfo = parseMagListInfoFromDict(jsondataObject);
							// If a later element throws, the groups appended before it stay in the
							// list, and the adapter is not updated by this call.
							mlisttems.add(listInfo);
						}
						Log.e(TAG, TAG + "type count %s" + mlisttems.size() +" ");
						
						if (mAdapter!=null) {
							mAdapter.setItemList(mlisttems);
						}
					}
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		
	}
	
	/**
	 * Builds one group: names in three languages, icon, expand flag, count, and its compose items.
	 * On an exception the fields read so far are kept, and the partly filled object is still
	 * returned.
	 */
	private TMagListInfo parseMagListInfoFromDict(JSONObject jsondataObject) {
		
		TMagListInfo listInfo = new TMagListInfo();
		try {
			
			listInfo.listId = JsonUtil.getJSONInteger(jsondataObject, "listId");
			listInfo.listNameCN = JsonUtil.getJSONValue(jsondataObject, "listNameCN");
			listInfo.listNameZH = JsonUtil.getJSONValue(jsondataObject, "listNameZH");
			listInfo.listNameEN = JsonUtil.getJSONValue(jsondataObject, "listNameEN");
			
			listInfo.listIcon = JsonUtil.getJSONValue(jsondataObject, "listIcon");
			listInfo.isExpand = JsonUtil.getJSONBoolean(jsondataObject, "isExpand"); 
			listInfo.magsCount = JsonUtil.getJSONInteger(jsondataObject, "magsCount");
			
			JSONArray magsJsonArray = JsonUtil.getJSONArray(jsondataObject, "magsArray");
			
			// An absent or empty magsArray yields an empty list rather than null, as long as
			// parsing reaches the assignment below.
			List<TPhotoComposeInfo> magsArray = new ArrayList<TPhotoComposeInfo>();
			if (magsJsonArray !=null && magsJsonArray.length()>0 ) {
				for (int i=0; i<magsJsonArray.length(); i++) {
					JSONObject jsonObject = magsJsonArray.getJSONObject(i);
					
					TPhotoComposeInfo resInfo = parseResInfoFromJsonObject(jsonObject);
					
					magsArray.add(resInfo);
				}
			}
			listInfo.magsArray  = magsArray;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return listInfo;
		
	}
	
	
	/**
	 * Builds one compose item and marks it online. A WeChatShareAssistant is created for each item
	 * so the share flag can reflect whether WeChat is installed.
	 */
	private TPhotoComposeInfo parseResInfoFromJsonObject(JSONObject jsonObject)  {
		TPhotoComposeInfo resInfo = new TPhotoComposeInfo();
		WeChatShareAssistant wxShare = new WeChatShareAssistant(getActivity());
		
		try {
			
			resInfo.rid = JsonUtil.getJSONInteger(jsonObject, "rid");
			// Both rid and resId are read from the same "rid" key.
			resInfo.resId = JsonUtil.getJSONInteger(jsonObject, "rid");
			resInfo.version = JsonUtil.getJSONValue(jsonObject, "version"); 
			resInfo.name = JsonUtil.getJSONValue(jsonObject, "name"); 
			resInfo.icon = JsonUtil.getJSONValue(jsonObject, "icon"); 
			resInfo.previewUrl = JsonUtil.getJSONValue(jsonObject, "previewUrl"); 
			resInfo.price = JsonUtil.getJSONInteger(jsonObject, "price"); 
			resInfo.imageCount = JsonUtil.getJSONInteger(jsonObject, "imageCount"); 
			resInfo.width = JsonUtil.getJSONFloat(jsonObject,"width");
			resInfo.height = JsonUtil.getJSONFloat(jsonObject, "height");
			resInfo.isUpdate = JsonUtil.getJSONBoolean(jsonObject, "isUpdate");
			resInfo.isOnline = true;
			
			resInfo.otherAppStoreId = JsonUtil.getJSONValue(jsonObject, "otherAppStoreId"); 
			
			
			// needSharing ends true if it was already true or WeChat is installed. Each share
			// field is copied only when its key is present.
			if (!jsonObject.isNull("WXMomentsShareInfo")) {
				JSONObject wxJS = JsonUtil.getJSONObject(jsonObject, "WXMomentsShareInfo");
				resInfo.needSharing = (resInfo.needSharing || wxShare.isWechatInstall());
				resInfo.wxdlShareInfo = new WXDLShareInfo();
				if(wxJS.has("title")){resInfo.wxdlShareInfo.title = wxJS.getString("title");};
				if(wxJS.has("thumbUrl")){resInfo.wxdlShareInfo.thumbUrl = wxJS.getString("thumbUrl");};
				if(wxJS.has("description")){resInfo.wxdlShareInfo.description = wxJS.getString("description");};
				if(wxJS.has("webpageUrl")){resInfo.wxdlShareInfo.webpageUrl = wxJS.getString("webpageUrl");};
				if(wxJS.has("message")){resInfo.wxdlShareInfo.message = wxJS.getString("message");};
			}
			// needSharing is left as it was here; only the Sina share details are filled in.
			if (!jsonObject.isNull("SinaDLShareInfo")) {
				JSONObject sinaJS = JsonUtil.getJSONObject(jsonObject, "SinaDLShareInfo");
				resInfo.needSharing = resInfo.needSharing;
				resInfo.sinadlShareInfo = new SINADLShareInfo();
				if(sinaJS.has("imageUrl")){resInfo.sinadlShareInfo.imageUrl = sinaJS.getString("imageUrl");};
				if(sinaJS.has("message")){resInfo.sinadlShareInfo.message = sinaJS.getString("message");};
			}
			
			
			resInfo.needReviewing = JsonUtil.getJSONBoolean(jsonObject, "needReviewing");
			
			
			// Fall back to a default size when the server gives none
			if ( resInfo.width == 0 || resInfo.height == 0 ) {
				// Either dimension missing replaces both. For example, width 0 and height 600
				// become 320 by 480.
				resInfo.width = 320;
				resInfo.height = 480;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resInfo;
	}
	
	

	/**
	 * Chooses between using a compose that already exists locally and downloading it. The choice
	 * is made by looking up resId in the global compose manager.
	 */
	private void goActionByInfo(TPhotoComposeInfo info) {
		if ( info != null ) {
			
			int composeResId = info.resId;
			int composeImageCount = info.imageCount;
			if ( TGlobalVar.instance().magComposeManager().isExistedByResId(composeResId) ) {
				Intent intent = new Intent(getActivity(), InstaPhotoSelectorActivity.class);
				// The selector receives the resource id and the number of photos the compose
				// needs.
				intent.putExtra("SelectedComposeInfoResId", composeResId);
				intent.putExtra("SelectedComposeInfoImageCount", composeImageCount);
				startActivity(intent);
			} else {
					// Not present locally: the item's fields are copied into the application-wide
					// selectedInfo for the download screen to use.
					ObroRaApplication.selectedInfo.resId = info.resId;
					ObroRaApplication.selectedInfo.version = info.version;
					((TPhotoComposeInfo) ObroRaApplication.selectedInfo).name = info.name;
					ObroRaApplication.selectedInfo.icon = info.icon;
					ObroRaApplication.selectedInfo.previewUrl = info.previewUrl;
					ObroRaApplication.selectedInfo.imageCount = info.imageCount;
					ObroRaApplication.selectedInfo.otherAppStoreId = info.otherAppStoreId;
					
					// Share details are copied only when sharing is needed; otherwise only the
					// flag is written.
					if ( info.needSharing ) {
						ObroRaApplication.selectedInfo.needSharing = info.needSharing;
						ObroRaApplication.selectedInfo.wxdlShareInfo = info.wxdlShareInfo;
						ObroRaApplication.selectedInfo.sinadlShareInfo = info.sinadlShareInfo;
					} else {
						ObroRaApplication.selectedInfo.needSharing = info.needSharing;
					}
				
				
				Intent intent = new Intent(getActivity(), MainDownloadActivity.class);
				// The download screen gets rid. The parser fills this with the same value as
				// resId.
				intent.putExtra("SelectedComposeInfoResId", info.rid);
				getActivity().startActivity(intent);
			}
		}
	}
	
	
	/**
	 * Lazily builds the worker once. It uses a disk cache, JPEG compression and a memory cache
	 * size setting of 0.05, and its item width comes from getItemWidth.
	 */
	private MagImageWorker getImageWorker() {
		if (mImageWorker == null) {
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity()
					.getApplicationContext(), ImageCache.DISKCACHEDIR);
			cacheParams.diskCacheEnabled = true;
			cacheParams.compressFormat = Bitmap.CompressFormat.JPEG;
			cacheParams.setMemCacheSizePercent(0.05f);

			mImageWorker = new MagImageWorker(getActivity(),
					getItemWidth());
			// The cache is attached through the host activity's support fragment manager, so
			// getActivity must be non-null when this runs.
			mImageWorker.addImageCache(getActivity().getSupportFragmentManager(), cacheParams);
			
		}
		return mImageWorker;
	}
	
	/**
	 * Fixed item width of 320 passed to the image worker.
	 */
	public int getItemWidth() {
		return 320;
	}
	
	private void goBack(){
		// finish is skipped when the fragment is detached and getActivity returns null.
		if ( getActivity() != null) {
			getActivity().finish();
		}
	}
	
	
	private ProgressBar downloadProgressBar;
	
	
	public void goManage() {
		Intent intent = new Intent(getActivity(), ManageOnlineLibActivity.class);
		startActivity(intent);
		
		// Plays the open-enter animation for the management screen and no exit animation for this
		// one.
		getActivity().overridePendingTransition(R.anim.activity_open_enter,0);
	}




}
