/*
 * Fetches compose-style descriptions from an online service one resource id at a time. Each JSON
 * reply becomes a TPhotoComposeInfo whose image paths point into bundled assets, and the growing
 * list is saved to disk as Gson JSON. requestAllInfos queues every id in folderNameMap that
 * allComposeInfos lacks into requestIds and requests the first. Each successful parse reaches
 * downloadFinished, which appends the info, drops its id, archives and requests the next id, so
 * requests run strictly one after another. allComposeInfos and requestIds are the state this chain
 * shares with isExistedByResId and removeNoNeedInfos.
 */
package com.calmedex.ResourceOnlineLibrary.compose;

import android.graphics.Color;
import android.graphics.RectF;
import android.util.Log;

import com.brinedor.ad.StaticFlurryEvent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calmedex.ResourceOnlineLibrary.FileManager;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.calmedex.model.res.EResType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import opens.components.http.EOnlineDownType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppDataManager;
import unnamed.JsonUtils;
import opens.components.http.AsyncOnlineResDownLoader;
import unnamed.VersionUtils;

public class TphotoArchiveAssitant {
	private static String TAG = "TphotoArchiveAssitant";
	/**
	 * The list that archive writes to disk and unarchive replaces; isExistedByResId and
	 * removeItemById search it by resId.
	 */
	List<TPhotoComposeInfo> allComposeInfos = new ArrayList();
	/**
	 * Queue of ids still to fetch; its head is the id whose request is in flight, and
	 * downloadFinished removes ids by value as replies arrive.
	 */
	ArrayList<Integer> requestIds = new ArrayList<Integer>();
	/**
	 * Maps an asset folder key to a comma-separated list of resource ids; the key becomes a folder
	 * segment of every asset path built for those ids.
	 */
	HashMap<String, String> folderNameMap = new HashMap<String, String>();



	/**
	 * Fills the folder map; each value must be plain comma-separated integers, because
	 * requestAllInfos parses every piece with Integer.valueOf and a malformed piece would throw
	 * NumberFormatException.
	 */
	public TphotoArchiveAssitant() {
		super();
		folderNameMap.put("ablum_jxxy", "1347,1350,1352,1356");
		folderNameMap.put("ablum_jxxy_cn", "1342,1344,1345,1341");
		folderNameMap.put("ablum_lifemoment", "1336,1337,1338,1339,1340");
		folderNameMap.put("ablum_bornin90s", "1348,1349,1351,1354,1355");
		folderNameMap.put("golden_memories", "1367,1368,1369");
		folderNameMap.put("merry_christmas", "1370,1371,1372,1373");
	}

	/**
	 * Returns the first key whose id list contains the decimal text of val, or "" when none does;
	 * an empty key gives paths like "MRes/Ablums//obrora_style_N/".
	 */
	private String getFolderNameKeyByValue(int val) {

		Set<Entry<String, String>> valuesL = folderNameMap.entrySet();

		for (Entry<String, String> valueK : valuesL) {
			String key = valueK.getKey();
			String value = valueK.getValue();
			if (value.contains(String.format("%d", val))) {
				return key;
			}
		}
		return "";
	}

	/**
	 * Joins every id list with commas and trims the last comma, e.g. lists "1,2" and "3" give
	 * "1,2,3"; the id order follows HashMap iteration, not the order of the put calls.
	 */
	private String getFolderAllValues() {
		StringBuilder st = new StringBuilder();
		Set<Entry<String, String>> valuesL = folderNameMap.entrySet();
		for (Entry<String, String> valueK : valuesL) {
			String key = valueK.getKey();
			String value = valueK.getValue();
			st.append(value);
			st.append(",");
		}
		String total = st.toString();
		total = total.substring(0, total.length() - 1);
		return total;
	}

	private TPhotoMagComposeManager magComposeManager() {
		return AppDataManager.getInstance().getComposeManager();
	}

	/**
	 * Appends the resource id and the shared request parameters to composeInfoUrl, e.g. resId 1347
	 * gives "<composeInfoUrl>&ID=1347&<params>", then passes the result through
	 * TServiceUrls.rebase.
	 */
	protected String downloadURL(Object info) {
		TPhotoComposeInfo composeInfo = (TPhotoComposeInfo) info;
		String args = VersionUtils.getRequestParams();
		String newURL = String.format("%s&ID=%s&%s",
				VersionUtils.composeInfoUrl, composeInfo.resId, args);
		return TServiceUrls.rebase(newURL);
	}

	/**
	 * request all online resources that are not archived yet (public method)
	 */
	public void requestAllInfos() {
		String famStr = getFolderAllValues();
		String[] val = famStr.split(",");
		// Clearing first means a second call rebuilds the queue from scratch rather than adding
		// duplicate ids.
		requestIds.clear();
		for (int i = 0; i < val.length; i++) {
			String resstr = val[i] + "";
			// Ids already in allComposeInfos are skipped, so only styles missing from the archive
			// are fetched.
			if (!isExistedByResId(Integer.valueOf(resstr)))
				requestIds.add(Integer.valueOf(resstr));
		}
		Log.d(TAG, TAG
				+ " ////////////////////////////requestIds size:" + requestIds.size());
		// Only the head is requested here; the remaining ids are requested from downloadFinished
		// as each reply succeeds.
		if (requestIds.size() > 0) {
			requestItemByResId(requestIds.get(0));
		}
	}
	
	

	/**
	 * remove styles that are no longer needed
	 */
	public void removeNoNeedInfos() {
		// Ids listed here are dropped from the archived list if present; the list is written back
		// afterwards.
		String[] noNeedIds = {"632"};
		for (int i = 0; i < noNeedIds.length; i++) {
			String idstr = noNeedIds[i] + "";
			if (isExistedByResId(Integer.valueOf(idstr))) {
				removeItemById(Integer.valueOf(idstr));
			} 
		}
		
		// Archives even when nothing was removed; with an empty list archive writes nothing.
		archive();
		
	}

	/**
	 * Removes only the first entry with a matching resId; breaking straight after the removal also
	 * keeps the loop from reading shifted indexes.
	 */
	private void removeItemById(int resId) {
		for (int i = 0; i < allComposeInfos.size(); i++) {
			TPhotoComposeInfo compose = allComposeInfos.get(i);
			if (compose.resId == resId) {
				allComposeInfos.remove(compose);
				break;
			}
		}
	}

	/**
	 * request compose info from the server
	 */
	public void requestDownloadWithInfo(Object info) {
		// The downloader is created on first use and reused for later requests; the down type is
		// set again on every call.
		String strURL = downloadURL(info);

		if (mDownLoader == null) {
			mDownLoader = new AsyncOnlineResDownLoader();
		}

		mDownLoader.setDownType(EOnlineDownType.FILTERDOWNLOAD);

		mDownLoader.download(strURL, new AsyncOnlineResDownLoader.DownloadOnlineResCallback() {

			@Override
			public void onRequestSuccess(EOnlineDownType type,
					String responseString) {
				// A null body is ignored, so no info is built and no next id is requested.
				if (responseString != null) {
					infoWithContinueRestProcessWithJsonString(responseString);
				}
			}

			// Nothing is done on error, so the chain started by requestAllInfos does not move on
			// to the next id.
			@Override
			public void onRequestError(EOnlineDownType type, Error error) {

			}
		});
	}

	AsyncOnlineResDownLoader mDownLoader;

	/**
	 * Only resId is set; downloadURL reads nothing else from the info.
	 */
	private void requestItemByResId(int id) {
		TPhotoComposeInfo composeInfo = new TPhotoComposeInfo();
		composeInfo.resId = id;
		requestDownloadWithInfo(composeInfo);
	}

	protected Object infoWithContinueRestProcessWithJsonString(
			String responseString) {
		TPhotoComposeInfo info = new TPhotoComposeInfo();
		// A literal "null" body returns before downloadFinished, so the chain does not advance.
		// A JSONException while reading the fields also returns null. Every other path still hands
		// the info to downloadFinished with whatever fields were set.
		if (responseString == null
				|| responseString.equalsIgnoreCase("null")) {
			return null;
		}
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(responseString);
			JSONArray values = jsonObj.names();
			try {
				values = jsonObj.toJSONArray(values);

				for (int i = 0; i < values.length(); i++) {

				}

				// Only a status of "1" leads to the data block being read; any other status leaves
				// resId at 0, which downloadFinished ignores.
				String status = JsonUtils.getString(jsonObj, "status")
						.toString();
				if (status.equalsIgnoreCase("1")) {

					JSONObject data = JsonUtils.getJSONObject(jsonObj, "data");
					if (data != null) {

						// resId is taken from the reply's "rid", not from the id that was
						// requested; downloadFinished removes the queued id using this value.
						info.resId = JsonUtils.getInt(data, "rid");
						info.version = JsonUtils.getString(data, "version");
						info.name = JsonUtils.getString(data, "name");
						// turn the downloaded urls into paths relative to the bundled assets
						String strstylename = String.format(
								"obrora_style_%d", info.resId);
						// Assets come from the bundle, not the urls in the response. Only the
						// url's extension is kept, and the file name is fixed by role. For resId
						// 1347 the folder is "MRes/Ablums/ablum_jxxy/obrora_style_1347/", and an
						// icon url ending ".png" becomes "obrora_style_1347_sm.png" in that
						// folder.
						String strfoldername = getFolderNameKeyByValue(info.resId);
						String strrelativePath = String.format(
								"MRes/Ablums/%s/obrora_style_%d/",
								strfoldername, info.resId);

						info.icon = JsonUtils.getString(data, "icon");
						if (info.icon != null && info.icon.length() > 0) {
							String subTypestr = getSubFileType(info.icon);
							info.icon = String.format("%s%s", strrelativePath,
									String.format("%s_sm.%s", strstylename,
											subTypestr));
						}
						// !!! load preview url
						info.previewUrl = JsonUtils.getString(data, "previewUrl");
						// The preview keeps only the url's extension and is named "preview.<ext>"
						// in the style folder, e.g. a url ending ".jpg" gives ".../preview.jpg".
						if (info.previewUrl != null
								&& info.previewUrl.length() > 0) {
							info.previewUrl = String.format("%s%s",
									strrelativePath,
									String.format("preview.%s",
											getSubFileType(info.previewUrl)));
						}
						info.price = JsonUtils.getInt(data, "price");
						info.imageCount = JsonUtils.getInt(data, "imageCount");
						info.width = JsonUtils.getFloat(data, "width");
						info.height = JsonUtils.getFloat(data, "height");
						// The info is marked as not online and asset-backed, matching the
						// bundle-relative paths built above.
						info.isOnline = false;
						info.setResType(EResType.ASSET);

						info.isUpdate = JsonUtils.getBoolean(data, "isUpdate");
						info.otherAppStoreId = JsonUtils.getString(data,
								"otherAppStoreId");
						info.bRetainFirst = JsonUtils.getBoolean(data,
								"bRetainFirst");
						// Stamped with the local clock in milliseconds at parse time, not with any
						// value from the reply.
						info.downloadTime = System.currentTimeMillis();
						info.expiredTime = JsonUtils.getInt(data,
								"expiredTime");
						info.shareTag = JsonUtils.getString(data, "shareTag");
						// isCartoon is set only when the key is present; otherwise it keeps the
						// value a new TPhotoComposeInfo has.
						if (data.has("isCartoon")) {
							info.isCartoon = JsonUtils.getBoolean(data,
									"isCartoon");
						}

						// A missing isFlip or isVFlip key turns that flip on; only an explicit
						// value from the reply can turn it off.
						try {
							if (!data.has("isFlip")) {
                                info.isHFlip = true;// set hflip true
							} else {
								info.isHFlip = JsonUtils.getBoolean(data,
										"isFlip");// set custom hflip
							}

							if (!data.has("isVFlip")) {
                                info.isVFlip = true;// set vflip true
							} else {
								info.isVFlip = JsonUtils.getBoolean(data,
										"isVFlip");// set custom vflip
							}
						} catch (Exception e) {
							e.printStackTrace();
							StaticFlurryEvent.logException(e);
						}

						Log.d(TAG, TAG + " isHFlip: " + info.isHFlip);
						Log.d(TAG, TAG + " isVFlip: " + info.isVFlip);

						// !!! load background image/color
						info.backgoundImagePath = JsonUtils.getString(data,
								"backgroundImageUrl");

						if (info.backgoundImagePath != null
								&& info.backgoundImagePath.length() > 0) {
							// The url is cut to the part after its last "/" before the extension
							// is taken, and the asset is named "bg.<ext>", e.g. ".../x/back.png"
							// gives "bg.png".
							String fileName = getSubFileName(info.backgoundImagePath);
							info.backgoundImagePath = String.format(
									"%s%s",
									strrelativePath,
									String.format("bg.%s",
											getSubFileType(fileName)));
						}

						JSONObject backgoundColor = JsonUtils
								.getJSONObject(data, "backgroundColor");

						// backgroundColor is set only when the reply holds a color object;
						// otherwise it keeps its default.
						if (backgoundColor != null) {
							info.backgroundColor = convertJsonObject2Color(backgoundColor);
						}

						// !!! load foreground image/color
						info.foregroundImagePath = JsonUtils.getString(data,
								"foregroundImageUrl");
						if (info.foregroundImagePath != null
								&& info.foregroundImagePath.length() > 0) {
							String fileName = getSubFileName(info.foregroundImagePath);
							Log.d(TAG, TAG + " foregroundImagePath resid"
									+ info.resId);
							Log.d(TAG, TAG + " foregroundImagePath:"
									+ info.foregroundImagePath);
							Log.d(TAG, TAG + " foregroundImagePath fileName:"
									+ fileName);
							// The foreground asset is named "fg.<ext>" from the extension of the
							// url's file name.
							String newFileName = String.format("fg.%s",
									getSubFileType(fileName));
							Log.d(TAG, "TAG foregroundImagePath newFileName:"
									+ newFileName);
							info.foregroundImagePath = String.format("%s%s",
									strrelativePath, newFileName);
						}

						JSONObject foregroundColor = JsonUtils
								.getJSONObject(data, "foregroundColor");

						if (foregroundColor != null) {
							info.foregroundColor = convertJsonObject2Color(foregroundColor);
						}

						// If either size is 0, both are replaced with 320 by 480, so a reply with
						// width 640 and height 0 ends up 320 by 480.
						if (info.width == 0 || info.height == 0) {
							info.width = 320;
							info.height = 480;
						}

						JSONArray maskInfos = JsonUtils
								.getJSONArray(data, "masks");

						// Each mask's asset files are named by its index j, e.g. the third mask
						// uses "m2_fg", "m2_bg", "m2_mask" and "m2_grain" with the source
						// extension.
						for (int j = 0; j < maskInfos.length(); j++) {
							JSONObject mask = maskInfos.getJSONObject(j);
							TPhotoMaskInfo maskInfo = new TPhotoMaskInfo();
							maskInfo.resType = EResType.ASSET;

							JSONObject backgroundFrame = JsonUtils.getJSONObject(
									mask, "backgroundFrame");
							// A frame with zero width or height, or a missing frame object, is
							// stored as null.
							maskInfo.backgroundFrame = convertJsonObject2Rect(backgroundFrame);
							JSONObject innerFrame = JsonUtils.getJSONObject(mask,
									"innerFrame");
							maskInfo.innerFrame = convertJsonObject2Rect(innerFrame);

							JSONObject foregroundFrame = JsonUtils
									.getJSONObject(mask, "foregroundFrame");
							maskInfo.foregroundFrame = convertJsonObject2Rect(foregroundFrame);

							maskInfo.foregroundImagePath = JsonUtils
									.getString(mask, "foregroundImageUrl");
							if (maskInfo.foregroundImagePath != null
									&& maskInfo.foregroundImagePath.length() > 0) {

								String fileName = getSubFileName(maskInfo.foregroundImagePath);
								maskInfo.foregroundImagePath = String
										.format("%s%s",
												strrelativePath,
												String.format(
														"m%d_fg.%s",
														j,
														getSubFileType(fileName)));
							}

							JSONObject foregroundColorinLoop = JsonUtils
									.getJSONObject(mask, "foregroundColor");

							// Unlike the compose-level colors, mask colors are always converted; a
							// missing object gives argb(0,0,0,0), which is 0.
							maskInfo.foregroundColor = convertJsonObject2Color(foregroundColorinLoop);

							maskInfo.rotation = JsonUtils.getFloat(mask,
									"rotation");

							maskInfo.backgroundImagePath = JsonUtils
									.getString(mask, "backgroundImageUrl");

							if (maskInfo.backgroundImagePath != null
									&& maskInfo.backgroundImagePath.length() > 0) {

								String fileName = getSubFileName(maskInfo.backgroundImagePath);
								maskInfo.backgroundImagePath = String
										.format("%s%s",
												strrelativePath,
												String.format(
														"m%d_bg.%s",
														j,
														getSubFileType(fileName)));
							}

							JSONObject backgroundColorInloop = JsonUtils
									.getJSONObject(mask, "backgroundColor");

							maskInfo.backgroundColor = convertJsonObject2Color(backgroundColorInloop);

							maskInfo.rotation = JsonUtils.getFloat(mask,
									"rotation");

							maskInfo.maskImagePath = JsonUtils.getString(
									mask, "maskImageUrl");

							if (maskInfo.maskImagePath != null
									&& maskInfo.maskImagePath.length() > 0) {

								String fileName = getSubFileName(maskInfo.maskImagePath);

								maskInfo.maskImagePath = String.format(
										"%s%s", strrelativePath,
										String.format("m%d_mask.%s", j,
												getSubFileType(fileName)));
							}

							// A grain path that starts with "MaskGrains" is stored exactly as
							// given; any other grain path is renamed into the style folder as
							// "m<j>_grain.<ext>".
							if (mask.has("grainPath")) {
								String grainPath = JsonUtils.getString(mask,
										"grainPath");
								if (grainPath != null
										&& grainPath.length() > 0) {

									if (!grainPath
											.startsWith("MaskGrains")) {
										String fileName = getSubFileName(grainPath);

										maskInfo.grainPath = String
												.format("%s%s",
														strrelativePath,
														String.format(
																"m%d_grain.%s",
																j,
																getSubFileType(fileName)));
									} else {
										maskInfo.grainPath = grainPath;
									}

								}
							}

							maskInfo.filterName = JsonUtils.getString(mask,
									"filterName");

							maskInfo.isBackgroundShadow = JsonUtils
									.getBoolean(mask,
											"isBackgroundShadow");

							// The list is created only when the first mask is added, so a reply
							// with no masks leaves photoMaskInfoArray as a new info has it.
							if (info.photoMaskInfoArray == null) {
								info.photoMaskInfoArray = new ArrayList<TPhotoMaskInfo>(
										1);
							}

							info.photoMaskInfoArray.add(maskInfo);
						}

						JSONArray decorates = JsonUtils.getJSONArray(data,
								"decorates");
						// Decoration images are named "d<k>.<ext>" by their index, e.g. the first
						// decoration with a ".png" url becomes "d0.png".
						for (int k = 0; k < decorates.length(); k++) {
							JSONObject deco = decorates.getJSONObject(k);
							TDecorateInfo decorateInfo = new TDecorateInfo();
							decorateInfo.resType = EResType.ASSET;

							JSONObject frame = JsonUtils.getJSONObject(deco,
									"frame");
							decorateInfo.frame = convertJsonObject2Rect(frame);
							// Degrees from the reply are stored as radians, e.g. 90 becomes about
							// 1.5708; mask rotation above is kept as read.
							decorateInfo.rotation = (float) (JsonUtils.getFloat(
									deco, "rotation")
									* Math.PI / 180);
							decorateInfo.imagePath = JsonUtils.getString(deco,
									"imageUrl");

							if (decorateInfo.imagePath != null
									&& decorateInfo.imagePath.length() > 0) {

								String fileName = getSubFileName(decorateInfo.imagePath);
								decorateInfo.imagePath = String
										.format("%s%s",
												strrelativePath,
												String.format(
														"d%d.%s",
														k,
														getSubFileType(fileName)));
							}

							decorateInfo.type = JsonUtils.getInt(deco,
									"type");

							JSONObject textColorInloop = JsonUtils
									.getJSONObject(deco, "textColor");

							decorateInfo.textColor = convertJsonObject2Color(textColorInloop);

							JSONObject backgroundColorInloop = JsonUtils
									.getJSONObject(deco, "backgroundColor");

							decorateInfo.backgroundColor = convertJsonObject2Color(backgroundColorInloop);

							decorateInfo.fontSize = JsonUtils.getInt(deco,
									"fontSize");

							String fontFamilytemp = JsonUtils.getString(deco,
									"androidFontFamily");
							// The Android-specific font family wins when it is non-empty;
							// otherwise the generic fontFamily value is used.
							if(fontFamilytemp!=null&&fontFamilytemp.length()>0)
							{
								decorateInfo.fontFamily =fontFamilytemp;
							}else
							{
								decorateInfo.fontFamily = JsonUtils.getString(deco,
										"fontFamily");
							}


							decorateInfo.isBold = JsonUtils.getBoolean(deco,
									"isBold");

							decorateInfo.isShadow = JsonUtils.getBoolean(deco,
									"isShadow");

							decorateInfo.isOutline = JsonUtils.getBoolean(deco,
									"isOutline");

							decorateInfo.isItalic = JsonUtils.getBoolean(deco,
									"isItalic");

							decorateInfo.fontMaxCount = JsonUtils.getInt(
									deco, "fontMaxCount");
							decorateInfo.text = JsonUtils.getString(deco,
									"text");

							// The numeric alignment is mapped to an Android Gravity constant, with
							// unknown values ending up as LEFT.
							decorateInfo.textAlignment = ConvertIphoneAlign2Gravity(JsonUtils
									.getInt(deco, "textAlignment"));
							decorateInfo.movable = JsonUtils.getBoolean(deco,
									"movable");

							decorateInfo.editable = JsonUtils.getBoolean(deco,
									"editable");

							decorateInfo.lines = JsonUtils.getInt(deco,
									"lines");

							decorateInfo.letterSpace = JsonUtils.getInt(deco,
									"letterSpace");

							JSONObject bubbleTextFrameInloop = JsonUtils
									.getJSONObject(deco, "txtFrame");
							decorateInfo.bubbleTextFrame = convertJsonObject2Rect(bubbleTextFrameInloop);

							decorateInfo.isFlipH = JsonUtils.getBoolean(deco,
									"isFlipH");

							decorateInfo.isFlipV = JsonUtils.getBoolean(deco,
									"isFlipV");

							decorateInfo.scale = JsonUtils.getFloat(deco,
									"scale");

							// A scale of 0, read when the key is absent or zero, is replaced with
							// 1.
							if (decorateInfo.scale == 0) {
								decorateInfo.scale = 1;
							}

							if (info.decorateInfoArray == null) {
								info.decorateInfoArray = new ArrayList<TDecorateInfo>(
										1);
							}

							info.decorateInfoArray.add(decorateInfo);
						}
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				StaticFlurryEvent.logException(e1);
				// Returning here skips downloadFinished, so no next id is requested after this
				// failure.
				return null;
			}

		} catch (JSONException e) {
			// Failure to build the root object falls through to downloadFinished with resId still
			// 0, which is then ignored.
			e.printStackTrace();
			StaticFlurryEvent.logException(e);
		}
		downloadFinished(info);
		return info;
	}

	private void downloadFinished(TPhotoComposeInfo info) {
		// An info with resId 0 is dropped here: nothing is added, archived or requested next.
		if (info != null && info.resId != 0) {
			allComposeInfos.add(info);
			// Boxing with Integer.valueOf selects List.remove(Object), removing the id by value; a
			// bare int would be taken as an index.
			requestIds.remove(Integer.valueOf(info.resId));
			Log.d(TAG, TAG
					+ " ////////////////////////////downloadFinished id\uff1a"
					+ info.resId);
			Log.d(TAG, TAG
					+ " ////////////////////////////requestIds\uff1a"
					+ requestIds.size());
			// Archiving after every reply keeps the stored list current even when a later request
			// fails.
			archive();
			// The next request goes to the new head, keeping one request in flight at a time until
			// the queue is empty.
			if (requestIds.size() > 0) {
				requestItemByResId(requestIds.get(0));
			} else {
				if (requestIds.size() == 0) {
					archive();
					Log.d(TAG,
							TAG
									+ " ////////////////////////////download Finish");
				}

			}
		}

	}

	/**
	 * check the obrora resid is existed or not
	 */
	public boolean isExistedByResId(int resId) {
		boolean isExist = false;
		// Linear scan over the list by resId; an empty list always gives false.
		if (allComposeInfos != null && allComposeInfos.size() > 0) {
			for (int i = 0; i < allComposeInfos.size(); i++) {
				TPhotoComposeInfo compose = allComposeInfos.get(i);
				if (compose.resId == resId) {
					return true;
				}
			}

		}
		return isExist;

	}

	/**
	 * A null object gives argb(0,0,0,0); a read failure keeps the components read before it and
	 * zero for the rest.
	 */
	private int convertJsonObject2Color(JSONObject obj) {
		float r = 0, g = 0, b = 0, alpha = 0;
		// {"R":0.36862745098,"G":0.36862745098,"B":0.36862745098,"alpha":1}
		if (obj != null) {
			try {
				r = JsonUtils.getFloat(obj, "R");
				g = JsonUtils.getFloat(obj, "G");
				b = JsonUtils.getFloat(obj, "B");

				alpha = JsonUtils.getFloat(obj, "alpha");
			} catch (Exception e) {
				e.printStackTrace();
				StaticFlurryEvent.logException(e);
			}
		}
		// Only alpha is scaled by 255, e.g. alpha 0.5 gives 127; R, G and B are cast to int as
		// read, without scaling.
		int color = Color.argb((int) (alpha * 255), (int) r, (int) g, (int) b);

		return color;
	}

	// reads {"x":..,"y":..,"w":..,"h":..}; returns null when the size is zero
	private RectF convertJsonObject2Rect(JSONObject value) {
		if (value == null) {
			return null;
		}

		float x = 0, y = 0, w = 0, h = 0;

		try {
			x = JsonUtils.getFloat(value, "x");
			y = JsonUtils.getFloat(value, "y");
			w = JsonUtils.getFloat(value, "w");
			h = JsonUtils.getFloat(value, "h");
		} catch (Exception e) {
			e.printStackTrace();
			StaticFlurryEvent.logException(e);
		}

		// The width and height are widened into right and bottom edges, e.g. x 10, y 20, w 100, h
		// 50 give the rect (10, 20, 110, 70).
		if (w != 0 && h != 0) {
			RectF rect = new RectF(x, y, w + x, h + y);
			return rect;
		}

		return null;
	}

	/**
	 * get pic file type, "jpg" if none is found
	 */
	public String getSubFileType(String value) {
		String subfix = "jpg";

		if (value == null || value.length() <= 0)
			return subfix;
		// Takes the text after the last dot, e.g. "a/b.png" gives "png"; no dot, or a dot as the
		// final character as in "a/b.", keeps "jpg".
		int index = value.lastIndexOf('.');
		if (index > -1 && index < value.length() - 1) {
			subfix = value.substring(index + 1);
		}
		return subfix;
	}

	/**
	 * get pic file name without the url path
	 */
	public String getSubFileName(String value) {
		String fileName = "";

		if (value == null)
			return fileName;

		// Takes the text after the last "/", e.g. ".../x/bg.png" gives "bg.png"; a value without
		// any "/" gives "".
		int index = value.lastIndexOf("/");
		if (index >= 0) {
			fileName = value.substring(index + 1);
		}
		return fileName;
	}

	/**
	 * write compose list to disk when download new item success
	 */
	private void archive() {
		// An empty list writes nothing; otherwise the whole list is serialized as one Gson JSON
		// array and handed to FileManager.
		if (allComposeInfos != null && allComposeInfos.size() > 0) {

			Gson gson = new Gson();
			String gsonstring = gson.toJson(allComposeInfos);

			FileManager.getInstance().archiveTest(gsonstring);
		}
	}

	/**
	 * read compose from disk
	 */
	private void unarchive() {

		// The stored value is cast to String, so FileManager must hand back the JSON text that
		// archive wrote.
		Object obj = FileManager.getInstance()
				.unarachiveAssetAddtionObroRaStyles();
		if (obj != null) {
			String gsonstring = (String) obj;
			Log.d(TAG, TAG + " unarchive gonstring : " + gsonstring);
			Gson gson = new Gson();
			try {
				List<TPhotoComposeInfo> list = gson.fromJson(gsonstring,
						new TypeToken<List<TPhotoComposeInfo>>() {
						}.getType());
				// The parsed list replaces allComposeInfos entirely; on a JsonSyntaxException the
				// current list is kept.
				allComposeInfos = list;
			} catch (JsonSyntaxException e) {
				StaticFlurryEvent.logException(e);
				Log.v(TAG, TAG + "unarchive error:" + e.toString());
			}

		}

	}

	/**
	 * @param obj iPhone text alignment
	 * @return Gravity.LEFT for 0, Gravity.CENTER for 1, Gravity.RIGHT for 2
	 */
	public int ConvertIphoneAlign2Gravity(int obj) {
		// Left = 0, Center = 1, Right = 2
		int Gravity = android.view.Gravity.LEFT;
		// Any value other than 0, 1 or 2 falls through and returns LEFT.
		if (obj == 0) {
			Gravity = android.view.Gravity.LEFT;
		} else if (obj == 1) {
			Gravity = android.view.Gravity.CENTER;
		} else if (obj == 2) {
			Gravity = android.view.Gravity.RIGHT;
		}
		return Gravity;
	}
}
