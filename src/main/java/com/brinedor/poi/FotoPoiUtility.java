/*
 * Fetches nearby food and drink places for a position and turns them into FotoPoiItem lists.
 * requestPoiData picks the source by country code: "cn" goes to the signed business-search request
 * and every other code goes to the nearby-search request. Any failure there is logged and turned
 * into a null result. Both fetchers read the whole body as UTF-8 text, parse one JSON array, and
 * map each element through the matching FotoPoiItem factory. They throw FotoPoiExceptionNoResults
 * when that array is empty.
 */
package com.brinedor.poi;

import com.brinedor.ad.StaticFlurryEvent;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ByteCodec;
import unnamed.HashUtil;

public class FotoPoiUtility {
	/**
	 * Thrown by both fetchers when the response array is empty; requestPoiData logs it like any
	 * other failure and returns null.
	 */
	public static class FotoPoiExceptionNoResults extends Exception {
		private static final long serialVersionUID = 5475331579486052262L;

	};

	public static Vector<FotoPoiItem> requestPoiData(String countryCode,
			double latitude, double longitude) {
		try {
			// The match ignores case, so "CN" and "cn" both take this branch; a null code throws
			// inside the try and also ends in null.
			if (countryCode.toLowerCase(Locale.US).contentEquals("cn")) {
				return fetchDianpingPois(latitude, longitude);
			} else {
				return fetchGooglePlacesPois(latitude, longitude);
			}
		} catch (Exception e) {
			StaticFlurryEvent.logException(e);
		}
		return null;
	}

	private static final String[] apiKeys = new String[] { "YOUR_GOOGLE_API_KEY_1",
			"YOUR_GOOGLE_API_KEY_2",
			"YOUR_GOOGLE_API_KEY_3",
			"YOUR_GOOGLE_API_KEY_4",
			"YOUR_GOOGLE_API_KEY_5",
			"YOUR_GOOGLE_API_KEY_6", };

	public static Vector<FotoPoiItem> fetchGooglePlacesPois(double latitude,
			double longitude) throws IOException, JSONException,
			FotoPoiExceptionNoResults {
		Random random = new Random();
		// nextInt(length) is uniform over the indexes of the six keys, so each nearby-search call
		// uses one key picked at random.
		int apiIndex = random.nextInt(apiKeys.length);

		// Locale.US keeps a dot as the decimal mark, and %f prints six decimals, so 31.2304
		// becomes 31.230400. The type list goes in through %s because its %7C escapes would
		// otherwise be read as format specifiers.
		String url = String
				.format(Locale.US,
						"https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=%f,%f&types=%s&sensor=false&rankby=distance&key=%s",
						latitude, longitude,
						"food%7Ccafe%7Cbar%7Cbakery%7Crestaurant",
						apiKeys[apiIndex]);

		URL obj = new URL(TServiceUrls.rebase(url));
		HttpURLConnection con = (HttpURLConnection) obj.openConnection();
		// 设置超时间为5秒
		con.setConnectTimeout(5 * 1000);
		// 设置从主机读取数据超时5秒
		con.setReadTimeout(5 * 1000);
		InputStream inputStream = con.getInputStream();
		// The 8 is the reader's buffer size in characters; lines are rejoined with newlines, which
		// the JSON parser treats as whitespace.
		BufferedReader in = new BufferedReader(new InputStreamReader(
				inputStream, "UTF-8"), 8);
		String inputLine;
		StringBuilder response = new StringBuilder();
		while ((inputLine = in.readLine()) != null) {
			response.append(inputLine + "\n");
		}
		// The finally closes the reader and the stream after parsing, whether parsing returns or
		// throws.
		try {
			JSONObject jsonObj = new JSONObject(response.toString());
			JSONArray jsonArray = jsonObj.getJSONArray("results");
			if (jsonArray == null || jsonArray.length() < 1) {
				throw new FotoPoiExceptionNoResults();
			}
			// 20 is only the initial capacity; the vector grows if more results arrive.
			Vector<FotoPoiItem> ret = new Vector<FotoPoiItem>(20);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj2 = jsonArray.getJSONObject(i);
				FotoPoiItem item = FotoPoiItem.fromGoogle(obj2);
				ret.add(item);
			}
			return ret;
		} finally {
			in.close();
			inputStream.close();
		}
	}

	public static Vector<FotoPoiItem> fetchDianpingPois(double latitude,
			double longitude) throws IOException, JSONException,
			FotoPoiExceptionNoResults {
		Map<String, String> params = new HashMap<String, String>();
		params.put("format", "json");
		// String.valueOf on a double is independent of locale and gives the short form, such as
		// 31.2304.
		params.put("latitude", String.valueOf(latitude));
		params.put("longitude", String.valueOf(longitude));
		params.put("limit", "20");
		params.put("radius", "2000");
		params.put("sort", "7");
		params.put("platform", "2");
		String appKey = "YOUR_DIANPING_APP_KEY";
		String appSecret = "YOUR_DIANPING_APP_SECRET";

		// sign source: appKey + sorted key/value pairs + appSecret
		Set<String> set = params.keySet();
		// Keys are sorted because HashMap iteration order is unspecified, so the signed text must
		// not depend on it. With the seven keys here the source is appKey, formatjson,
		// latitude<lat>, limit20, longitude<lng>, platform2, radius2000, sort7, then appSecret.
		String keys[] = set.toArray(new String[] {});
		Arrays.sort(keys);
		StringBuilder query = new StringBuilder();
		query.append(appKey);
		for (String key : keys) {
			query.append(key).append(params.get(key));
		}
		query.append(appSecret);

		byte[] digest = HashUtil.hash(query.toString());
		// The hashed bytes are encoded to text and upper-cased before being sent as sign.
		String sign = new String(ByteCodec.encode(digest)).toUpperCase();

		StringBuilder parametersBuilder = new StringBuilder();
		parametersBuilder.append("appkey").append('=').append(appKey)
				.append('&').append("sign").append('=').append(sign);
		// These pairs follow the map's own order rather than the sorted one; values are appended
		// as they are, without URL encoding.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			parametersBuilder.append('&').append(entry.getKey()).append('=')
					.append(entry.getValue());
		}

		String urlString = "http://api.dianping.com/v1/business/find_businesses?"
				+ parametersBuilder.toString();

		URL url = new URL(TServiceUrls.rebase(urlString));

		HttpURLConnection connection = (HttpURLConnection) url
				.openConnection();
		// 设置超时间为10秒
        connection.setConnectTimeout(10 * 1000);
        // 设置从主机读取数据超时
        connection.setReadTimeout(10 * 1000);

		InputStream resultInputStream = connection.getInputStream();

		BufferedReader reader = new BufferedReader(new InputStreamReader(
				resultInputStream, "UTF-8"), 8);
		String line = null;
		StringBuilder stringBuilder = new StringBuilder();
		while ((line = reader.readLine()) != null) {
			stringBuilder.append(line + "\n");
		}
		try {
			String result = stringBuilder.toString();

			JSONObject jsonObj = new JSONObject(result);
			// Here the array sits under businesses rather than results; the same empty check and
			// per-element mapping follow.
			JSONArray jsonArray = jsonObj.getJSONArray("businesses");
			if (jsonArray == null || jsonArray.length() < 1) {
				throw new FotoPoiExceptionNoResults();
			}
			Vector<FotoPoiItem> ret = new Vector<FotoPoiItem>(20);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj2 = jsonArray.getJSONObject(i);
				FotoPoiItem item = FotoPoiItem.fromDianping(obj2);
				ret.add(item);
			}
			return ret;
		} finally {
			reader.close();
			resultInputStream.close();
		}
	}

	/**
	 * Callback that receives a finished list of places.
	 */
	public static interface PoiResultListener {
		public void onPoisLoaded(Vector<FotoPoiItem> poisList);

	}

	/**
	 * Callback with separate success and failure paths; the failure carries a text message.
	 */
	public static interface FotoPoiUtilityRequestListner {
		public void onLoadSuccess(Vector<FotoPoiItem> poisList);
		public void onLoadFailed(String err);
	}

}
