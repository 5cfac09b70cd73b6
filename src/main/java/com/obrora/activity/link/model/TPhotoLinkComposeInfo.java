package com.obrora.activity.link.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A strips ("link") template: a header block, body blocks repeated until the photos are placed,
 * and a footer block, each drawn by the view its nib name names. Its conf.json lists them as
 * "header", "bodies" and "footer", each block {"xibName": ..., "imgCount": ...}.
 */
public class TPhotoLinkComposeInfo extends TPhotoComposeInfo {
	public TLinkInfo headerInfo;
	public ArrayList<TLinkInfo> bodyInfoArray = new ArrayList<TLinkInfo>();
	public TLinkInfo footerInfo;
	/** Metadata of the photo the header and footer take their date from. */
	public transient TMetaInfo metaInfo;

	/** The template read as a plain compose info, with its blocks read from its conf.json. */
	public static TPhotoLinkComposeInfo fromConf(TPhotoComposeInfo info, JSONObject conf) {
		Gson gson = new Gson();
		TPhotoLinkComposeInfo link = gson.fromJson(gson.toJson(info), TPhotoLinkComposeInfo.class);
		link.headerInfo = block(conf.optJSONObject("header"));
		link.footerInfo = block(conf.optJSONObject("footer"));
		JSONArray bodies = conf.optJSONArray("bodies");
		for (int i = 0; bodies != null && i < bodies.length(); i++) {
			TLinkInfo body = block(bodies.optJSONObject(i));
			if (body != null) {
				link.bodyInfoArray.add(body);
			}
		}
		return link;
	}

	private static TLinkInfo block(JSONObject json) {
		if (json == null) {
			return null;
		}
		TLinkInfo info = new TLinkInfo();
		info.xibName = json.optString("xibName");
		info.imgCount = json.optInt("imgCount");
		return info;
	}

	/** True when a body block holds photos side by side. */
	public boolean hasMultiColumns() {
		for (TLinkInfo body : bodyInfoArray) {
			if (body.imgCount > 1) {
				return true;
			}
		}
		return false;
	}

	/** The template's image at a file path; null when it cannot be read. */
	public Bitmap getBitmapByPath(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
