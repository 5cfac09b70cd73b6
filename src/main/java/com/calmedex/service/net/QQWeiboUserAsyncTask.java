/*
 * Background task that reports the account given at construction: it reads the telephony device id
 * and, when one is present, passes both with device type "android" to
 * RecordData.executeQQWeiboUser.
 */
package com.calmedex.service.net;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.calmedex.weibo.other.tencent.beans.Account;

public class QQWeiboUserAsyncTask extends AsyncTask <String, Integer, String> {
	private Context mContext;
	private Account mAccount;

	public QQWeiboUserAsyncTask(Context context, Account account) {
		mContext = context;
		mAccount = account;
	}


	@Override
	protected String doInBackground(String... params) {
		try {
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(mContext.TELEPHONY_SERVICE);

			String deviceid = tm.getDeviceId();
			// Without a device id the report is skipped; exceptions are dropped and the result is
			// always null.
			if (deviceid != null)
				RecordData.executeQQWeiboUser(mContext, deviceid, "android", mAccount);
		} catch (Exception e) {

		}
		return null;
	}

}
