/*
 * Checks a remote service for new magazine material and announces it through broadcasts.
 * checkNewMagInfo loads the stored timestamp and starts a NewCheckerTask, which sends it with the
 * request and, on a status of 1, takes the new-item count and the server's timestamp; a positive
 * count is stored in newCount and broadcast as ACTION_MAG_MATERIAL_NEW. The server timestamp is
 * kept only in memory until noticeUpdateLastTime saves it to the config preferences and broadcasts
 * ACTION_MAG_MATERIAL_NEW_CLICKED, so the stored timestamp advances only when that method runs
 * after a successful check.
 */
package com.brinedor.global;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.brinedor.comlib.util.AsyncTask;
import com.brinedor.json.JsonUtil;
import com.obrora.application.ObroRaApplication;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class TMagOnlineCheckManager {

	private String TAG = "TMagOnlineCheckManager";

	public static final String ACTION_MAG_MATERIAL_NEW = "ACTION_MAG_MATERIAL_NEW";
	public static final String ACTION_MAG_MATERIAL_NEWCOUNT = "ACTION_MAG_MATERIAL_NEWCOUNT";

	
	
	public static final String ACTION_MAG_MATERIAL_NEW_CLICKED = "ACTION_MAG_MATERIAL_NEW_CLICKED";
	
	public static final String ACTION_MAG_MATERIAL_SHARETOWECHAT = "ACTION_MAG_MATERIAL_SHARETOWECHAT";
	
	public static final String ACTION_MAG_MATERIAL_LASTUPDATETIME = "ACTION_MAG_MATERIAL_LASTUPDATETIME";

	private static volatile TMagOnlineCheckManager instance = null;

	public static TMagOnlineCheckManager instance() {
		if (instance == null) {
			synchronized (TMagOnlineCheckManager.class) {
				if (instance == null) {
					instance = new TMagOnlineCheckManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Timestamp sent to the server; it holds the stored value after checkNewMagInfo and the
	 * server's value after a successful reply, with "0" meaning none.
	 */
	private String lastUpdateTimeString = "0";

	/**
	 * Set only by a positive check result and cleared only by noticeUpdateLastTime, so a later
	 * check returning 0 leaves it unchanged.
	 */
	private int newCount = 0;

	private NewCheckerTask checkerTask = null;

	public TMagOnlineCheckManager() {

	}

	public void checkNewMagInfo() {
		// Reloading from preferences discards any server timestamp not yet saved, so an unsaved
		// result is fetched again from the old timestamp.
		lastUpdateTimeString = getLastUpdateTime();

		if (checkerTask != null && !checkerTask.isCancelled()) {
			checkerTask.cancel(true);
		}

		checkerTask = new NewCheckerTask();
		checkerTask.execute();

	}

	public boolean hasNewMag() {
		return newCount > 0;
	}

	private void noticeNewMagCount(int count) {
		if (count > 0) {
			newCount = count;

			Intent intent = new Intent(ACTION_MAG_MATERIAL_NEW);
			intent.putExtra(ACTION_MAG_MATERIAL_NEWCOUNT, count);
			ObroRaApplication.appContext.sendBroadcast(intent);
		}
	}
	
	/**
	 * Worked case: stored "100" and a check returned "150". The values differ, so newCount becomes
	 * 0, "150" is saved and the broadcast carries it; a second call finds them equal and does
	 * nothing.
	 */
	public void noticeUpdateLastTime(){
		if (lastUpdateTimeString!= null && !lastUpdateTimeString.equalsIgnoreCase("0")
				&& !lastUpdateTimeString.equalsIgnoreCase(getLastUpdateTime())) {//check last update time
			newCount = 0;
			Log.v(TAG, TAG + "updateTime String:" + lastUpdateTimeString);
			setLastUpdateTime(lastUpdateTimeString);

			Intent intent = new Intent(ACTION_MAG_MATERIAL_NEW_CLICKED);
			intent.putExtra(ACTION_MAG_MATERIAL_LASTUPDATETIME, lastUpdateTimeString);
			ObroRaApplication.appContext.sendBroadcast(intent);
		}
	}

	private String getLastUpdateTime() {
        return ObroRaApplication.appContext.getSharedPreferences("config",Context.MODE_PRIVATE)
        		.getString("lastupdatetime", "0");
    }
    private void setLastUpdateTime(String lastUpdateString) {
        SharedPreferences prefer = ObroRaApplication.appContext
                .getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString("lastupdatetime", lastUpdateString);
        // commit writes the preference synchronously on the calling thread.
        editor.commit();
    }

	private class NewCheckerTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			int resultCount = 0;
			final int mConnectionTimeout = 2000;
			final int mSocketTimeout = 2000;

			String userInfo = TServiceUrls.getUserSystemInfo();
			String requestURL = String.format("%s&timestamp=%s&%s",
					TServiceUrls.kMagOnlineResUpdate, lastUpdateTimeString,
					userInfo);
			Log.v(TAG, TAG + "requestURL: " + requestURL);

			try {
				DefaultHttpClient client = new DefaultHttpClient();

				HttpGet httpget = new HttpGet(requestURL);
				HttpParams httpParameters = client.getParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						mConnectionTimeout);
				HttpConnectionParams.setSoTimeout(httpParameters,
						mSocketTimeout);

				ResponseHandler<String> handler = new BasicResponseHandler();

				String response = client.execute(httpget, handler);

				Log.d("response", response);

				JSONObject jsonObject = new JSONObject(response);
				String status = JsonUtil.getJSONValue(jsonObject, "status")
						.toString();
				if (status.equalsIgnoreCase("1")) {
					JSONObject dataObj = JsonUtil.getJSONObject(jsonObject,
							"data");
					int count = JsonUtil.getJSONInteger(dataObj, "count");
					String sUpdateTime = JsonUtil.getJSONValue(dataObj,
							"timestamp");
					resultCount = count;
					// Overwrites the field the request was built from, so noticeUpdateLastTime
					// later sees the server's value rather than the stored one.
					lastUpdateTimeString = sUpdateTime;
				}
			} catch (Throwable e) {
				// Any network or parse failure leaves resultCount at 0, so no broadcast is sent.
				e.printStackTrace();
			}

			return resultCount;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result > 0) {

				Log.v(TAG, TAG + "result count :" + result);
				noticeNewMagCount(result);

			}

		}
	}

	
}
