/*
 * Background task that reports a share from this device: it reads the telephony device id and,
 * when one is present, passes it with device type "android" and the Target and Type given at
 * construction to RecordData.executeShareWhere.
 */
package com.calmedex.service.net;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

public class ShareAsyncTask extends AsyncTask <String, Integer, String> {
	/**
	 * Constants are sent by name, e.g. target=tencent, so their spelling is part of what the
	 * server receives.
	 */
	public enum Target{
		sina,
		renren,
		tencent,
	}
	public enum Type{
		gif,
	}
	
	private Target mTarget;
	private Type mType;
	private Context mContext;
	public ShareAsyncTask(Context context, Target tg, Type type){
		mContext = context;
		mTarget = tg;
		mType = type;
	}
	
	@Override
	protected String doInBackground(String... params) {
		try {
			TelephonyManager tm = (TelephonyManager)mContext.getSystemService(mContext.TELEPHONY_SERVICE);
			
			String deviceid = tm.getDeviceId();			
			// Skipped without a device id; exceptions are dropped and the task always returns
			// null.
			if(deviceid != null)
				RecordData.executeShareWhere(mContext, deviceid, "android", mTarget, mType);
		} 
		catch (Exception e) {
		}
		return null;
	}
}
