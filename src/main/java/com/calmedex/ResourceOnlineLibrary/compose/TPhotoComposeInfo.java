package com.calmedex.ResourceOnlineLibrary.compose;

import android.graphics.RectF;

import com.calmedex.model.res.FacebookShareInfo;
import com.calmedex.model.res.InstagramShareInfo;
import com.calmedex.model.res.QQShareInfo;
import com.calmedex.model.res.ShareButtonInfo;
import com.calmedex.model.res.SinaweiboShareInfo;
import com.calmedex.model.res.TResInfo;
import com.calmedex.model.res.TencentweiboShareInfo;
import com.calmedex.model.res.TumblrShareInfo;
import com.calmedex.model.res.TwitterShareInfo;
import com.calmedex.model.res.WXMomentsShareInfo;
import com.calmedex.model.res.WechatShareInfo;

import java.util.ArrayList;

/**
 * One magazine template: size, photo slots (masks), decorations, fore/background, share infos
 * and its online/download state. Image paths are relative to folderName (a downloaded template)
 * or to the assets (a built-in one).
 */
public class TPhotoComposeInfo extends TResInfo {
	/** Screen scale of the template being composed (template points to pixels). */
	public static float scale = 1.0f;

	public float width;
	public float height;
	public int imageCount;
	public int typeId;
	public int rid;
	public boolean isLinkInfo;
	public boolean isHFlip;
	public boolean isVFlip;
	public boolean isOnline;
	public boolean isDownloading;
	public boolean isUpdate;
	public boolean isCartoon;
	public String zipUrl;
	public String folderName;
	public String backgoundImagePath;
	public String foregroundImagePath;
	public int backgroundColor;
	public int foregroundColor;
	public ArrayList<TPhotoMaskInfo> photoMaskInfoArray;
	public ArrayList<TDecorateInfo> decorateInfoArray;

	public TencentweiboShareInfo tencentweiboShareInfo;
	public SinaweiboShareInfo sinaweiboShareInfo;
	public WechatShareInfo wechatShareInfo;
	public WXMomentsShareInfo wxMomentsShareInfo;
	public FacebookShareInfo facebookShareInfo;
	public TwitterShareInfo twitterShareInfo;
	public QQShareInfo qqShareInfo;
	public InstagramShareInfo instagramShareInfo;
	public TumblrShareInfo tumblrShareInfo;
	public ShareButtonInfo shareButtonInfo;

	/** A template with a share tag is listed before the others. */
	public boolean isShouldFirst() {
		return shareTag != null && shareTag.length() > 0;
	}

	/** The token of this template in the deleted/hidden id list, e.g. ",1347,". */
	public String getDeleteTag() {
		return "," + resId + ",";
	}

	/** 320x320 square, 320x214 landscape, 320x960 strips, anything else portrait. */
	public static ObroRaType getObroRaType(TPhotoComposeInfo info) {
		if (info.width == 320 && info.height == 320) {
			return ObroRaType.SQ_LIB_SIZE_TYPE;
		} else if (info.width == 320 && info.height == 214) {
			return ObroRaType.LANDSCAPE_LIB_SIZE_TYPE;
		} else if (info.width == 320 && info.height == 960) {
			return ObroRaType.LINK_LIB_SIZE_TYPE;
		}
		return ObroRaType.RECT_LIB_SIZE_TYPE;
	}

	/** The rect multiplied by scale. */
	public static RectF getScaledRect(RectF rect) {
		return new RectF(rect.left * scale, rect.top * scale, rect.right * scale, rect.bottom * scale);
	}
}
