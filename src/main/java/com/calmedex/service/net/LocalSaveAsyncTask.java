/*
 * Background task that reports a saved result for this device: it reads the telephony device id
 * and, when one is present, calls RecordData.executeSaveResult with isGif set to true.
 */
package com.calmedex.service.net;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

public class LocalSaveAsyncTask extends AsyncTask <String, Integer, String> {
	public enum Type{
		gif,
	}
	
	Type mType;
	Context mContext;
	public LocalSaveAsyncTask(Context context, Type type){
		mContext = context;
		mType = type;
	}

	
	@Override
	protected String doInBackground(String... params) {
		try {
			TelephonyManager tm = (TelephonyManager)mContext.getSystemService(mContext.TELEPHONY_SERVICE);
			
			String deviceid = tm.getDeviceId();					
			// Without a device id, or on any exception, nothing is sent and null is returned.
			if(deviceid != null)
				RecordData.executeSaveResult(mContext, deviceid, true);
		} 
		catch (Exception e) {
			
			
		}
		return null;
	}

}
