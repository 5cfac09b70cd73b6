/*
 * Static helpers that send usage reports as URL-encoded form POSTs. Each execute method builds a
 * key=value body; the long heartbeat posts it itself, and the other methods hand it to post, with
 * every URL first passed through TServiceUrls.rebase. getHttpClient makes a new one-second-timeout
 * client per request, using the preferred APN proxy when Wi-Fi is off, and each request shuts its
 * client down in finally. Responses are not inspected and failures are only printed, so callers
 * learn nothing of the outcome.
 */
package com.calmedex.service.net;

import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.calmedex.weibo.other.tencent.beans.Account;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class RecordData {
	/**
	 * Both timeouts are 1000 ms = 1 second, shorter than GifNetMaterialService's 5 s connect and 2
	 * s read.
	 */
	private static final int SET_CONNECTION_TIMEOUT = 1000; // 超时设置
	private static final int SET_SOCKET_TIMEOUT = 1000; // 设置等待数据超时时间
	private static String BeartUrl  = "http://admin.example/yuntuAdmin/index.php?m=HeartBeat&a=Beat";
	/**
	 * Body names differ from the parameter names: token is sent as deviceToken, deviceid as uuid,
	 * language as langcode and countryCode as countrycode.
	 */
	public  static void executeHearBeart(Context context, String appid,String openid,String token,String XGtoken, String deviceid, String os,String  devicetype, String language, String countryCode,String prelang, String ver,String deviceVersion) {
		// Builds a form body. Only openuuid, appid and os are always present; each other field is
		// omitted when null. Values are appended as given, so they must not contain '&' or '='.
		// Example: openuuid=ab12&appid=ObroRa&os=android&langcode=en.
		String params = "openuuid=" + openid;
		params += "&appid=" + appid ;
		params += "&os=" + os;
		if(token != null)
			params += "&deviceToken=" + token;
		if(deviceid != null)
			params += "&uuid=" + deviceid;
		if(devicetype != null)
			params += "&devicetype=" + devicetype;
		if (language != null)
			params += "&langcode=" + language;
		if(countryCode != null )
			params += "&countrycode=" + countryCode;
		if(prelang != null )
			params += "&prelang=" + prelang;
		if(ver != null ) 
			params += "&ver=" + ver;
		if( deviceVersion != null)
			params += "&deviceVersion=" + deviceVersion;
		if(XGtoken != null)
			params += "&XGtoken=" + XGtoken;
		

		// Declared outside the try so finally can shut the client down even when execute throws.
		HttpClient client = null;
		try {
			client = getHttpClient(context);
			
			HttpPost httppost = new HttpPost(TServiceUrls.rebase(BeartUrl));
			  Log.v("baohuo params:" , "baohuo params:" + params);
			StringEntity reqEntity = new StringEntity(params, "UTF-8");
			reqEntity.setContentType ("application/x-www-form-urlencoded");
			httppost.setEntity(reqEntity);
			HttpResponse resp;
			
			resp = client.execute(httppost);
			StatusLine status = resp.getStatusLine();
			// The status code is read but not compared, so a 4xx or 5xx reply is treated the same
			// as success.
			status.getStatusCode();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (client != null)
				client.getConnectionManager().shutdown();
		}
	}
	/**
	 * Appends the values unencoded, e.g. deviceid=123&devicetype=android&language=en, and a null
	 * value becomes the text null.
	 */
	public static void executeHearBeart(Context context, String deviceid, String devicetype, String language) {
		String url = "http://server.example:8088/calmedexServer/servlet/Heartbeat";
		String params = "deviceid=" + deviceid;
		params += "&devicetype=" + devicetype;
		params += "&language=" + language;
		post(context, url, params);
	}

	public static void executeSaveResult(Context context, String deviceid, boolean isGif) {
		// The boolean is concatenated as its text, giving e.g. deviceid=123&isgif=true.
		post(context, "http://server.example:8088/calmedexServer/servlet/SaveResult", "deviceid=" + deviceid + "&isgif=" + isGif);
	}

	public static void executeQQWeiboUser(Context context, String deviceid, String devicetype, Account account) {
		String params = "deviceid=" + deviceid + "&devicetype=" + devicetype;
		// Only the account fields are encoded; a null field goes through String.valueOf and is
		// sent as the text null.
		params += "&name=" + enc(account.name) + "&nick=" + enc(account.nick) + "&openid=" + enc(account.openId);
		post(context, "http://server.example:8088/calmedexServer/servlet/QQWeiboUser", params);
	}

	/**
	 * Form-encodes text, e.g. "a b&c" becomes "a+b%26c"; UTF-8 is a required Java charset, so the
	 * catch branch serves only to satisfy the checked exception.
	 */
	private static String enc(String s) {
		try {
			return URLEncoder.encode(String.valueOf(s), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(s);
		}
	}

	public static void executeShareWhere(Context context, String deviceid, String devicetype, ShareAsyncTask.Target target, ShareAsyncTask.Type type) {
		// Enums are appended by name, e.g. target=sina&type=gif, so renaming a constant changes
		// what the server receives.
		String params = "deviceid=" + deviceid + "&devicetype=" + devicetype + "&target=" + target + "&type=" + type;
		post(context, "http://server.example:8088/calmedexServer/servlet/ShareWhere", params);
	}

	/** Posts the form to the server; the answer is not acted on and errors are only printed. */
	private static void post(Context context, String url, String params) {
		HttpClient client = null;
		try {
			client = getHttpClient(context);
			HttpPost httppost = new HttpPost(TServiceUrls.rebase(url));
			StringEntity reqEntity = new StringEntity(params, "UTF-8");
			reqEntity.setContentType ("application/x-www-form-urlencoded");
			httppost.setEntity(reqEntity);
			HttpResponse resp;
			
			// Blocks until a reply or a timeout, so callers run it from a worker thread, as the
			// tasks in this package do.
			resp = client.execute(httppost);
			StatusLine status = resp.getStatusLine();
			status.getStatusCode();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The client is made for this single request, so shutting down its connection manager
			// releases all its connections.
			if (client != null)
				client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Same proxy rule as GifNetMaterialService.getHttpClient, but with the one-second timeouts
	 * above.
	 */
	public static HttpClient getHttpClient(Context context) {
		// HTTP连接超时设置
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, SET_CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, SET_SOCKET_TIMEOUT);

		// HttpClient客户对象
		HttpClient client = new DefaultHttpClient(httpParameters);

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		boolean isWifiAvailable = wifiManager.isWifiEnabled();
		// Only a switched-off Wi-Fi radio triggers the APN proxy lookup; an enabled but
		// unconnected one does not.
		if (!isWifiAvailable) {
			Uri uri = Uri.parse("content://telephony/carriers/preferapn");
			Cursor mCursor = context.getContentResolver().query(uri, null, null, null, null);
			if (mCursor != null && mCursor.moveToFirst()) {
				String proxyStr = mCursor.getString(mCursor.getColumnIndex("proxy"));
				if (proxyStr != null && proxyStr.trim().length() > 0) {
					// The APN's port is ignored and port 80 is always used.
					HttpHost proxy = new HttpHost(proxyStr, 80);
					client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				}
			}
			if (mCursor != null)
				mCursor.close();
		}

		return client;
	}
}
