/*
 * Background task that collects device and app identity and sends it as a heartbeat through
 * RecordData.executeHearBeart. It hashes the Wi-Fi MAC address with MD5 as the openid, takes the
 * telephony device id or, failing that, the build serial, and adds locale, push registration
 * tokens, model, OS release and the app's version name. Two static beat methods create and execute
 * a task. Every failure inside the task is swallowed and the result is always "0".
 */
package com.calmedex.service.net;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.brinedor.comlib.util.AsyncTask;
import com.google.android.gcm.GCMRegistrar;
import com.obrora.application.ObroRaApplication;
import com.tencent.android.tpush.XGPushConfig;
import com.calmedex.utility.math.MD5Util;

import java.util.Locale;

public class HeartBeatAsyncTask extends AsyncTask <String, Integer, String> {		

	/**
	 * Uses the application context kept in ObroRaApplication, so it can be called from code that
	 * holds no Context.
	 */
	public static void beat(){
		HeartBeatAsyncTask tsk = new HeartBeatAsyncTask(ObroRaApplication.appContext);
		tsk.execute();
	}
	
	/** Sends a heartbeat from the given context, as beat() does; its one caller always forces it. */
	public static void beat(Context ctx, boolean force){
		// The application context is stored so the task does not keep the caller's Activity; the
		// force flag is not read.
		new HeartBeatAsyncTask(ctx.getApplicationContext()).execute();
	}

	Context mContext;
	public HeartBeatAsyncTask(Context context){
		mContext = context;
	}

	/**
	 * Runs on a worker thread; any exception, such as one thrown by a system service, ends the
	 * task silently.
	 */
	@Override
	protected String doInBackground(String... arg) {
		try {
			TelephonyManager tm = (TelephonyManager)mContext.getSystemService(mContext.TELEPHONY_SERVICE);
			
			String appid = "ObroRa";
			WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			
			String mac = info.getMacAddress();
			
			// If this hash comes back null, the check before the send skips the heartbeat
			// entirely.
			String openid = MD5Util.signatureMD5(mac);
			
			String deviceid = tm.getDeviceId();
			String type = "android";
		
			String lang = Locale.getDefault().getLanguage();
			// Reads the same value as lang, so langcode and prelang carry the same language code.
			String prelang = Locale.getDefault().getLanguage();
			String country = Locale.getDefault().getCountry();
		
			String regId = GCMRegistrar.getRegistrationId(mContext);
			String XGtoken = XGPushConfig.getToken(mContext);
			
			String device_model = Build.MODEL; 
			String device_version_release = Build.VERSION.RELEASE;  // 设备系统版本号
			
			
			 // Build.SERIAL exists from API 9, hence the SDK check; on older devices deviceid
			 // stays null and the uuid field is left out of the body.
			 if ((deviceid == null)
			            && (Build.VERSION.SDK_INT >= 9)) {
			            deviceid = getDeviceId();
			}
			
			
			
			
			// A missing package only leaves version null, which drops the ver field from the body.
			PackageInfo pInfo = null;
			try {
				pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String version = null ;
			if (pInfo != null) {
				version = pInfo.versionName; 
			}
		
			
			if(openid!=null)
				RecordData.executeHearBeart(mContext, appid,openid,regId,XGtoken,deviceid, type,device_model,lang,country,prelang,version,device_version_release);
			
		} 
		catch (Exception e) {
			
		}
		 
		return "0";
	}
	@TargetApi(9)
	protected  static  String getDeviceId() {
			        return Build.SERIAL;
	}
}
