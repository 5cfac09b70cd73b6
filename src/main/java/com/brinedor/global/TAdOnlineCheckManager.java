/*
 * Fetches a list of online ad resources from a remote service and keeps them in one shared list.
 * checkOnlineResource starts an OnlineMagCheckerTask, which sends an HTTP GET with 2-second
 * timeouts, parses the JSON reply into TPhotoComposeInfo entries and writes them into adItems.
 * getAdItems hands out that same list, so callers see whatever the most recent task has written so
 * far. Only one task is tracked at a time, and a new call replaces the previous one.
 */
package com.brinedor.global;

import android.util.Log;

import com.brinedor.comlib.util.AsyncTask;
import com.brinedor.json.JsonUtil;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.model.res.EResType;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class TAdOnlineCheckManager {

	private String TAG = "TAdOnlineCheckManager";
	
	/**
	 * Created lazily by instance(); volatile together with the second null check inside the lock
	 * keeps two threads from each building their own manager.
	 */
	private static volatile TAdOnlineCheckManager instance = null;
	
	public static TAdOnlineCheckManager instance() {
		if (instance == null) {
			synchronized (TAdOnlineCheckManager.class) {
				if (instance == null) {					
					instance = new TAdOnlineCheckManager();
				}				
			}
		}
		return instance;
	}
	
	private OnlineMagCheckerTask onlineMagCheckerTask = null;
	/**
	 * Never reassigned, only cleared and refilled, so a reference obtained from getAdItems stays
	 * the live list.
	 */
	private ArrayList<TPhotoComposeInfo> adItems = new ArrayList<TPhotoComposeInfo>();
	
	public List<TPhotoComposeInfo> getAdItems() {		
		return adItems;
	}
	
	
	/**
	 * Starts a fresh fetch. A task still running is cancelled first, while one that has not
	 * started or has finished is simply dropped. The result count is delivered nowhere, so callers
	 * read the outcome through getAdItems.
	 */
	public void checkOnlineResource() {
		
		
		if (onlineMagCheckerTask != null) {
			if (onlineMagCheckerTask.getStatus() == AsyncTask.Status.RUNNING) {
				onlineMagCheckerTask.cancel(true);				
			}
			onlineMagCheckerTask = null;			
		}
		
		onlineMagCheckerTask = new OnlineMagCheckerTask();
		onlineMagCheckerTask.execute();
		
	}
	
	private class OnlineMagCheckerTask extends AsyncTask<Void, Void, Integer> {
    	 
        @Override
        protected void onPreExecute() {
            
        	super.onPreExecute();

        }
 
        @Override
        protected Integer doInBackground(Void... arg0) {
        	final int mConnectionTimeout = 2000;
        	final int mSocketTimeout = 2000;
        	
        	String userInfo = TServiceUrls.getUserSystemInfo();        	
        	String requestURL = String.format("%s&%s", TServiceUrls.kMageOnlineChecker,userInfo);        	        	
        	
        	Log.v(TAG, TAG+ "requestURL: " + requestURL);
        	
        	try {
        		DefaultHttpClient client = new DefaultHttpClient();
        		 
                HttpGet httpget = new HttpGet(requestURL);
                HttpParams httpParameters =  client.getParams();
                HttpConnectionParams.setConnectionTimeout(httpParameters, mConnectionTimeout);
                HttpConnectionParams.setSoTimeout(httpParameters,mSocketTimeout );
                
        		ResponseHandler<String> handler = new BasicResponseHandler();
        		 
                // BasicResponseHandler returns the body as a string and throws for an HTTP status
                // of 300 or more, which lands in the catch below and leaves adItems unchanged.
                String response = client.execute(httpget, handler);                		        		
        		
                Log.d(TAG, TAG + " " + response);
                
                JSONObject jsonObject = new JSONObject(response);
                String status = JsonUtil.getJSONValue(jsonObject, "status").toString();
                if (status.equalsIgnoreCase("1")) {                	
                	JSONArray dataArray = JsonUtil.getJSONArray(jsonObject, "data");
                	// The list is cleared only when the reply carries at least one item, so an
                	// empty data array keeps the previous ads: with 3 items from an earlier run
                	// and data [], the task returns 3.
                	if (dataArray.length() > 0) {
                		adItems.clear();                		
                	}
                	
                	for (int i = 0; i < dataArray.length(); i++) {
						
                		JSONObject adObject = dataArray.getJSONObject(i);                		
                		if (adObject != null) {
                			TPhotoComposeInfo resInfo = new TPhotoComposeInfo();
                			
                			resInfo.resId = JsonUtil.getJSONInteger(adObject, "rid");
                			
                			resInfo.version = JsonUtil.getJSONValue(adObject, "version");
                			resInfo.name = JsonUtil.getJSONValue(adObject, "name");
                			
                			resInfo.icon = JsonUtil.getJSONValue(adObject, "icon");
                			resInfo.previewUrl = JsonUtil.getJSONValue(adObject, "previewUrl");
                			
                			resInfo.price = JsonUtil.getJSONInteger(adObject, "price");
                			
                			resInfo.imageCount = JsonUtil.getJSONInteger(adObject, "imageCount");
                			resInfo.width = JsonUtil.getJSONFloat(adObject, "width");
                			resInfo.height = JsonUtil.getJSONFloat(adObject, "height");
                			
                			resInfo.isOnline = true;
                			resInfo.setResType(EResType.NETWORK);
                			resInfo.isUpdate = JsonUtil.getJSONBoolean(adObject, "isUpdate");
                			
                			resInfo.otherAppStoreId = JsonUtil.getJSONValue(adObject, "otherAppStoreId");
                			
                			resInfo.isDirectDownload = true;
                			resInfo.useCount = 1;
                			                			
                			// needReviewing is read only when the key is present; otherwise the
                			// value TPhotoComposeInfo starts with is kept.
                			if (adObject.has("needReviewing")) {
                				resInfo.needReviewing = JsonUtil.getJSONBoolean(adObject, "needReviewing");
                			}
                			
                			// fall back to a default size when the server sends none
                			if (resInfo.width == 0 || resInfo.height == 0) {
                				// Both sides are replaced even if only one is missing: width 0 and
                				// height 600 become 320 by 480.
                				resInfo.width = 320;
                				resInfo.height = 480;
                			}
                			                			
                			adItems.add(resInfo);
                		}
                		
						
					}
                	
                }
        	}
        	catch(Throwable e) {
        		// Any failure, including a parse error halfway through the array, is only printed;
        		// items added before the failure stay in adItems and are counted.
        		e.printStackTrace();
        	}
        	
        	// The count is the whole list size, which can include ads kept from an earlier run.
        	int resultCount = adItems.size();
        	
        	Log.d(TAG, TAG + " " + adItems.size());
        	
        	
        	return resultCount;
        }
 
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
        	 
        }
    }
}
