/*
 * Fetches the list of GIF materials from a server and turns it into GifNetMaterial models. The
 * request goes through NetUtility.normalHttpRequest with the Activity kept from construction, and
 * the reply is parsed as JSON whose "materials" array holds one object per entry. Each entry's id,
 * name, alias, icon and gif fields are copied into a new model in array order. A separate static
 * helper builds an HttpClient with connection and read timeouts, and when Wi-Fi is switched off it
 * routes through the preferred APN's proxy.
 */
package com.calmedex.service.net;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;

import com.calmedex.model.GifNetMaterial;
import com.calmedex.utility.net.NetUtility;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GifNetMaterialService {
	private Activity mContext;
	/**
	 * Value is in milliseconds, as HttpConnectionParams expects, so a connection gets 5 seconds to
	 * open.
	 */
	private static final int SET_CONNECTION_TIMEOUT = 5000; // 超时设置
	/**
	 * Milliseconds a socket read may wait for data, so 2 seconds.
	 */
	private static final int SET_SOCKET_TIMEOUT = 2000; // 设置等待数据超时时间

	public GifNetMaterialService(Activity context) {
		mContext = context;
	}

	/**
	 * A missing key or a reply that is not JSON throws JSONException and no partial list is
	 * returned; an empty materials array gives an empty list.
	 */
	public List<GifNetMaterial> getNetMaterials() throws ClientProtocolException, URISyntaxException, IOException, JSONException {
		List<GifNetMaterial> result = new LinkedList<GifNetMaterial>();
		HashMap<String, String> params = new HashMap<String, String>();
		byte[] net_res = NetUtility.normalHttpRequest(mContext, "http", "server.example", 8088, "calmedexServer/servlet/GetGifMaterialTable", params);
		String res = new String(net_res, "UTF-8");
		JSONObject jsonObject = new JSONObject(res);
		JSONArray jmtList = jsonObject.getJSONArray("materials");
		for (int i = 0; i < jmtList.length(); i++) {
			GifNetMaterial gmt = new GifNetMaterial();

			JSONObject j = jmtList.getJSONObject(i);
			// getInt also accepts a numeric string, and the id is stored as text, so 17 or "17"
			// both become "17".
			int id = j.getInt("id");
			String name = j.getString("name");
			String alias = j.getString("alias");
			String icon = j.getString("icon");
			String gif = j.getString("gif");

			gmt.setId(String.valueOf(id));
			gmt.setName(name);
			gmt.setAlias(alias);
			gmt.setNetIconUrl(icon);
			gmt.setNetGifUrl(gif);

			result.add(gmt);
		}
		return result;
	}

	public List<String> getNetLocalMaterials() {
		return null;
	}

	public List<String> getNoInLocalMaterails() {
		return null;
	}

	/**
	 * Each call creates a fresh client, so the caller owns it and must shut down its connection
	 * manager when done.
	 */
	public static HttpClient getHttpClient(Context context) {
		// HTTP连接超时设置
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, SET_CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, SET_SOCKET_TIMEOUT);

		// HttpClient客户对象
		HttpClient client = new DefaultHttpClient(httpParameters);

		// isWifiEnabled tells whether the radio is switched on, not whether it is connected, so an
		// enabled but unconnected Wi-Fi skips the proxy lookup.
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		boolean isWifiAvailable = wifiManager.isWifiEnabled();
		if (!isWifiAvailable) {
			Uri uri = Uri.parse("content://telephony/carriers/preferapn");
			Cursor mCursor = context.getContentResolver().query(uri, null, null, null, null);
			// moveToFirst returns false on an empty cursor, so no preferred APN row means no
			// proxy.
			if (mCursor != null && mCursor.moveToFirst()) {
				String proxyStr = mCursor.getString(mCursor.getColumnIndex("proxy"));
				if (proxyStr != null && proxyStr.trim().length() > 0) {
					// The APN's port is not read; port 80 is used for every proxy.
					HttpHost proxy = new HttpHost(proxyStr, 80);
					client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				}
			}
			// Closed whether or not a row was found, as long as the query returned a cursor.
			if (mCursor != null) {
				mCursor.close();
			}
		}

		return client;
	}
}
