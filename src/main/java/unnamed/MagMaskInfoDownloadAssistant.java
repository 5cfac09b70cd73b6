/*
 * Turns a server JSON response for a photo-mask composition into a list of image URLs to download,
 * and later into a filled TPhotoComposeInfo. The caller must set responseJson before
 * startDownload. That method stores the listener, marks the download started, pulls every image
 * URL out of the JSON and passes the list to the inherited downloadUrls. When onDownloadFinished
 * runs, parseComposeInfo parses the same responseJson in full and hands the result to the
 * listener. It fills the inherited resInfo, or a new TPhotoComposeInfo, with metadata, share
 * settings, masks and decorations. Both passes need status "1" and a "data" object, and the
 * private helpers turn nested objects into colors, rectangles and transform lists.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.RectF;
import android.util.Log;
import android.view.Gravity;

import com.brinedor.ad.StaticFlurryEvent;
import com.calmedex.ResourceOnlineLibrary.EOnlineResType;
import com.calmedex.ResourceOnlineLibrary.compose.TDecorateInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMaskInfo;
import com.calmedex.model.res.EResType;
import com.calmedex.model.res.FacebookShareInfo;
import com.calmedex.model.res.InstagramShareInfo;
import com.calmedex.model.res.QQShareInfo;
import com.calmedex.model.res.ShareButtonInfo;
import com.calmedex.model.res.SinaweiboShareInfo;
import com.calmedex.model.res.TencentweiboShareInfo;
import com.calmedex.model.res.TumblrShareInfo;
import com.calmedex.model.res.TwitterShareInfo;
import com.calmedex.model.res.WXMomentsShareInfo;
import com.calmedex.model.res.WechatShareInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its only own state is responseJson and the log tag. listener, started and resInfo are inherited
 * from BaseDownloadAssistant, and both passes read and write them.
 */
public class MagMaskInfoDownloadAssistant extends BaseDownloadAssistant {

    /**
     * Tag for the flip-flag debug lines. Its text differs from the class name, so filter log
     * output by this string, not by the class name.
     */
    private static String logTag = "TPhotoMagDownloadAssistant";
    /**
     * Raw JSON response, which the caller must assign before startDownload. onDownloadFinished
     * reads it again, so replacing it between the two calls makes the parsed info disagree with
     * the downloaded images. When it is null, both methods return early.
     */
    public String responseJson;

    /**
     * Tells the base class that this assistant handles MAG_MASK_INFO resources.
     */
    @Override
    protected EOnlineResType getResType() {
        return EOnlineResType.MAG_MASK_INFO;
    }

    @Override
    public void startDownload(DownloadFilterListener listener) {
        // The listener and the started flag are set before the null check. A call with no
        // responseJson therefore leaves the assistant marked started while no download is begun.
        this.listener = listener;
        started = true;
        if(responseJson == null)
            return;
        // URLs follow JSON order: top-level icon, background, foreground and share-button image,
        // then each mask's images, then each decoration image. The list is null when responseJson
        // is the literal text null in any letter case.
        ArrayList<Object> imageUrlList = extractImageUrls(responseJson);
        // The list is passed on even when it is empty after a status failure has already been
        // reported to the listener.
        downloadUrls(imageUrlList);
    }

    @Override
    protected void onDownloadFinished() {
        // Parsing needs the same JSON that produced the URL list. Without it the listener gets no
        // finished callback from here.
        if(responseJson == null)
            return;
        // The result can be null, for example when the status is not 1 and no resInfo existed
        // before. The listener receives that null unchanged.
        Object mag = parseComposeInfo(responseJson);
        if(listener != null)
            listener.filterDownloadFinished(mag);

    }

    /**
     * Collects every non-empty image URL in the response in a fixed order, keeping duplicates. A
     * null input, or the text null in any case, returns null. Any other input returns a list,
     * which is empty when the status is not 1 or data is missing. A JSON error ends the scan but
     * keeps the URLs gathered up to that point.
     */
    @Override
    protected ArrayList<Object> extractImageUrls(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("null")) {
            return null;
        }

        ArrayList imageUrlList = new ArrayList<String>();

        try {
            JSONObject json = new JSONObject(jsonString);
            JSONArray ja1 = json.names();
            try {
                json.toJSONArray(ja1);
                // Only the text "1", compared without case, counts as success. Any other status,
                // such as "0" or "2", goes to the failure branch.
                String statusStr = JsonUtils.getString(json, "status");
                boolean statusIsOK = false;
                if (statusStr.toString().equalsIgnoreCase("1")) {
                    statusIsOK = true;
                }

                if (statusIsOK) {
                    // Top-level images come first: icon, then background, then foreground. Each is
                    // skipped when it is null or empty.
                    JSONObject optionJO = JsonUtils.getJSONObject(json, "data");
                    if (optionJO != null) {
                        String urlString;

                        urlString = JsonUtils.getString(optionJO, "icon");
                        if (urlString != null && !urlString.equalsIgnoreCase("")) {
                            imageUrlList.add(urlString);
                        }

                        urlString = JsonUtils.getString(optionJO, "backgroundImageUrl");
                        if (urlString != null && !urlString.equalsIgnoreCase("")) {
                            imageUrlList.add(urlString);
                        }

                        urlString = JsonUtils.getString(optionJO, "foregroundImageUrl");
                        if (urlString != null && !urlString.equalsIgnoreCase("")) {
                            imageUrlList.add(urlString);
                        }

                        // org.json isNull is true both for a missing key and for an explicit JSON
                        // null. The share-button image is added only when a real object is
                        // present.
                        if (!optionJO.isNull("shareButtonInfo")) {
                            JSONObject shareButton = JsonUtils.getJSONObject(optionJO, "shareButtonInfo");
                            if (shareButton != null) {
                                if (shareButton.has("imgUrl")) {
                                    String imgUrl = shareButton.getString("imgUrl");
                                    if (imgUrl != null && !imgUrl.equalsIgnoreCase("")) {
                                        imageUrlList.add(imgUrl);
                                    }
                                }
                            }
                        }
                        // Each mask adds up to five URLs, in this order: background, foreground,
                        // mask image, back mask, grain.
                        JSONArray maskArray = JsonUtils.getJSONArray(optionJO, "masks");
                        for (int i = 0; i < maskArray.length(); i++) {
                            JSONObject jo = maskArray.getJSONObject(i);

                            urlString = JsonUtils.getString(jo, "backgroundImageUrl");
                            if (urlString != null && !urlString.equalsIgnoreCase("")) {
                                imageUrlList.add(urlString);
                            }

                            urlString = JsonUtils.getString(jo, "foregroundImageUrl");
                            if (urlString != null && !urlString.equalsIgnoreCase("")) {
                                imageUrlList.add(urlString);
                            }

                            urlString = JsonUtils.getString(jo, "maskImageUrl");
                            if (urlString != null && !urlString.equalsIgnoreCase("")) {
                                imageUrlList.add(urlString);
                            }

                            urlString = JsonUtils.getString(jo, "backmaskImagePath");
                            // Checking length greater than zero has the same effect as the
                            // empty-string test used for the other keys.
                            if (urlString != null && urlString.length() > 0) {
                                imageUrlList.add(urlString);
                            }

                            if (jo.has("grainPath")) {
                                String path = JsonUtils.getString(jo, "grainPath");
                                if (path != null && path.length() > 0) {
                                    // Grain paths starting with MaskGrains are left out of the
                                    // download list, but parseComposeInfo still stores them. Any
                                    // other non-empty grain path is downloaded like the other
                                    // images.
                                    if (!path.startsWith("MaskGrains")) {
                                        imageUrlList.add(path);
                                    }
                                }
                            }
                        }

                        // Each decoration contributes at most its imageUrl. An entry with a null
                        // or empty imageUrl adds nothing.
                        JSONArray decorateArray = JsonUtils.getJSONArray(optionJO, "decorates");
                        for (int j = 0; j < decorateArray.length(); j++) {
                            JSONObject jo = decorateArray.getJSONObject(j);

                            urlString = JsonUtils.getString(jo, "imageUrl");
                            if (urlString != null && !urlString.equalsIgnoreCase("")) {
                                imageUrlList.add(urlString);
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        // A status other than 1 reports failure code 0 with the current resInfo,
                        // then still returns the empty list, so the caller goes on with nothing to
                        // download.
                        listener.filterDownloadFailed(0, resInfo);
                    }
                }

            } catch (JSONException e) {
                // Errors inside the data section land here and keep the partly filled list. The
                // outer handler catches a response that cannot be parsed as a JSON object at all.
                e.printStackTrace();
                StaticFlurryEvent.logException(e);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            StaticFlurryEvent.logException(e);
        }

        return imageUrlList;
    }

    /**
     * Fills a TPhotoComposeInfo from the response. It reuses resInfo when already set, so values
     * the JSON does not overwrite keep their earlier state. A new object is created only after
     * status 1 and a data object are seen; otherwise the current resInfo, possibly null, is
     * returned unchanged. A JSON error part way through keeps the fields parsed so far and still
     * returns the object.
     */
    @Override
    protected Object parseComposeInfo(String jsonString) {
        TPhotoComposeInfo composeInfo = null;
        if (resInfo != null) {
            // When resInfo is set it must already be a TPhotoComposeInfo. Otherwise this cast
            // throws ClassCastException, which sits outside every handler here.
            composeInfo = (TPhotoComposeInfo) resInfo;
        }

        // This check runs after the cast. A null or literal null response therefore returns null
        // even when resInfo already holds an object.
        if (jsonString == null || jsonString.equalsIgnoreCase("null")) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(jsonString);
            JSONArray ja1 = json.names();
            try {

                json.toJSONArray(ja1);
                String statusStr = JsonUtils.getString(json, "status");

                boolean statusIsOK = false;
                if (statusStr.toString().equalsIgnoreCase("1")) {
                    statusIsOK = true;
                }

                if (statusIsOK) {
                    JSONObject optionJO = JsonUtils.getJSONObject(json, "data");
                    if (optionJO != null) {
                        if (resInfo == null) {
                            // The new object is also stored in resInfo, so the base class and
                            // later calls see the same instance.
                            resInfo = new TPhotoComposeInfo();
                            composeInfo = (TPhotoComposeInfo) resInfo;
                        }

                        // The scalar fields of data are copied as given. What a missing key
                        // produces is decided by JsonUtils, not here.
                        composeInfo.resId = JsonUtils.getInt(optionJO, "rid");
                        composeInfo.version = JsonUtils.getString(optionJO, "version");
                        composeInfo.name = JsonUtils.getString(optionJO, "name");
                        composeInfo.icon = JsonUtils.getString(optionJO, "icon");
                        composeInfo.previewUrl = JsonUtils.getString(optionJO, "previewUrl");
                        composeInfo.price = JsonUtils.getInt(optionJO, "price");
                        composeInfo.imageCount = JsonUtils.getInt(optionJO, "imageCount");

                        composeInfo.width = JsonUtils.getFloat(optionJO, "width");
                        composeInfo.height = JsonUtils.getFloat(optionJO, "height");
                        // Every object filled here is marked online and of network type, whatever
                        // the JSON says.
                        composeInfo.isOnline = true;
                        composeInfo.setResType(EResType.NETWORK);
                        composeInfo.isUpdate = JsonUtils.getBoolean(optionJO, "isUpdate");
                        composeInfo.otherAppStoreId = JsonUtils.getString(optionJO, "otherAppStoreId");

                        composeInfo.bRetainFirst = JsonUtils.getBoolean(optionJO, "bRetainFirst");

                        // downloadTime records the moment of parsing, in milliseconds since the
                        // epoch. expiredTime is copied as sent, with no conversion.
                        composeInfo.downloadTime = System.currentTimeMillis();
                        composeInfo.expiredTime = JsonUtils.getInt(optionJO, "expiredTime");
                        composeInfo.shareTag = JsonUtils.getString(optionJO, "shareTag");

                        // Nine share-platform blocks follow, all with the same shape. Each builds
                        // a fresh info object from the sub-object of the same name and sets only
                        // those of its seven keys that are present, so absent keys keep the new
                        // object's defaults.
                        if (optionJO.has("tencentweiboShareInfo")) {
                            JSONObject jo = JsonUtils.getJSONObject(optionJO, "tencentweiboShareInfo");
                            if (jo != null) {
                                TencentweiboShareInfo info = new TencentweiboShareInfo();
                                if (jo.has("shareTag"))
                                    info.shareTag = JsonUtils.getString(jo, "shareTag");
                                if (jo.has("backUrl"))
                                    info.backUrl = JsonUtils.getString(jo, "backUrl");
                                if (jo.has("alertText"))
                                    info.alertText = JsonUtils.getString(jo, "alertText");
                                if (jo.has("okText"))
                                    info.okText = JsonUtils.getString(jo, "okText");
                                if (jo.has("cancelText"))
                                    info.cancelText = JsonUtils.getString(jo, "cancelText");
                                if (jo.has("expiredTime"))
                                    info.expiredTime = JsonUtils.getInt(jo, "expiredTime");
                                if (jo.has("backUrlID"))
                                    info.backUrlID = JsonUtils.getInt(jo, "backUrlID");

                                // Assigned only when the sub-object exists. On a reused resInfo, a
                                // platform missing from the JSON keeps its earlier info.
                                composeInfo.tencentweiboShareInfo = info;
                            }
                        }

                        // Same pattern as above for the Sina Weibo settings. The fresh object
                        // replaces any earlier one.
                        if (optionJO.has("sinaweiboShareInfo")) {
                            JSONObject jo = JsonUtils.getJSONObject(optionJO, "sinaweiboShareInfo");
                            if (jo != null) {
                                SinaweiboShareInfo info = new SinaweiboShareInfo();
                                if (jo.has("shareTag"))
                                    info.shareTag = JsonUtils.getString(jo, "shareTag");
                                if (jo.has("backUrl"))
                                    info.backUrl = JsonUtils.getString(jo, "backUrl");
                                if (jo.has("alertText"))
                                    info.alertText = JsonUtils.getString(jo, "alertText");
                                if (jo.has("okText"))
                                    info.okText = JsonUtils.getString(jo, "okText");
                                if (jo.has("cancelText"))
                                    info.cancelText = JsonUtils.getString(jo, "cancelText");
                                if (jo.has("expiredTime"))
                                    info.expiredTime = JsonUtils.getInt(jo, "expiredTime");
                                if (jo.has("backUrlID"))
                                    info.backUrlID = JsonUtils.getInt(jo, "backUrlID");

                                composeInfo.sinaweiboShareInfo = info;
                            }
                        }

                        // The WeChat chat and WeChat Moments blocks fill separate fields, so the
                        // two can carry different tags and texts.
                        if (optionJO.has("wechatShareInfo")) {
                            JSONObject jo = JsonUtils.getJSONObject(optionJO, "wechatShareInfo");
                            if (jo != null) {
                                WechatShareInfo info = new WechatShareInfo();
                                if (jo.has("shareTag"))
                                    info.shareTag = JsonUtils.getString(jo, "shareTag");
                                if (jo.has("backUrl"))
                                    info.backUrl = JsonUtils.getString(jo, "backUrl");
                                if (jo.has("alertText"))
                                    info.alertText = JsonUtils.getString(jo, "alertText");
                                if (jo.has("okText"))
                                    info.okText = JsonUtils.getString(jo, "okText");
                                if (jo.has("cancelText"))
                                    info.cancelText = JsonUtils.getString(jo, "cancelText");
                                if (jo.has("expiredTime"))
                                    info.expiredTime = JsonUtils.getInt(jo, "expiredTime");
                                if (jo.has("backUrlID"))
                                    info.backUrlID = JsonUtils.getInt(jo, "backUrlID");

                                composeInfo.wechatShareInfo = info;
                            }
                        }

                        if (optionJO.has("wxMomentsShareInfo")) {
                            JSONObject jo = JsonUtils.getJSONObject(optionJO, "wxMomentsShareInfo");
                            if (jo != null) {
                                WXMomentsShareInfo info = new WXMomentsShareInfo();
                                if (jo.has("shareTag"))
                                    info.shareTag = JsonUtils.getString(jo, "shareTag");
                                if (jo.has("backUrl"))
                                    info.backUrl = JsonUtils.getString(jo, "backUrl");
                                if (jo.has("alertText"))
                                    info.alertText = JsonUtils.getString(jo, "alertText");
                                if (jo.has("okText"))
                                    info.okText = JsonUtils.getString(jo, "okText");
                                if (jo.has("cancelText"))
                                    info.cancelText = JsonUtils.getString(jo, "cancelText");
                                if (jo.has("expiredTime"))
                                    info.expiredTime = JsonUtils.getInt(jo, "expiredTime");
                                if (jo.has("backUrlID"))
                                    info.backUrlID = JsonUtils.getInt(jo, "backUrlID");

                                composeInfo.wxMomentsShareInfo = info;
                            }
                        }

                        // The Facebook, Twitter, QQ, Instagram and Tumblr blocks below repeat the
                        // same seven optional keys.
                        if (optionJO.has("facebookShareInfo")) {
                            JSONObject jo = JsonUtils.getJSONObject(optionJO, "facebookShareInfo");
                            if (jo != null) {
                                FacebookShareInfo info = new FacebookShareInfo();
                                if (jo.has("shareTag"))
                                    info.shareTag = JsonUtils.getString(jo, "shareTag");
                                if (jo.has("backUrl"))
                                    info.backUrl = JsonUtils.getString(jo, "backUrl");
                                if (jo.has("alertText"))
                                    info.alertText = JsonUtils.getString(jo, "alertText");
                                if (jo.has("okText"))
                                    info.okText = JsonUtils.getString(jo, "okText");
                                if (jo.has("cancelText"))
                                    info.cancelText = JsonUtils.getString(jo, "cancelText");
                                if (jo.has("expiredTime"))
                                    info.expiredTime = JsonUtils.getInt(jo, "expiredTime");
                                if (jo.has("backUrlID"))
                                    info.backUrlID = JsonUtils.getInt(jo, "backUrlID");

                                composeInfo.facebookShareInfo = info;
                            }
                        }

                        if (optionJO.has("twitterShareInfo")) {
                            JSONObject jo = JsonUtils.getJSONObject(optionJO, "twitterShareInfo");
                            if (jo != null) {
                                TwitterShareInfo info = new TwitterShareInfo();
                                if (jo.has("shareTag"))
                                    info.shareTag = JsonUtils.getString(jo, "shareTag");
                                if (jo.has("backUrl"))
                                    info.backUrl = JsonUtils.getString(jo, "backUrl");
                                if (jo.has("alertText"))
                                    info.alertText = JsonUtils.getString(jo, "alertText");
                                if (jo.has("okText"))
                                    info.okText = JsonUtils.getString(jo, "okText");
                                if (jo.has("cancelText"))
                                    info.cancelText = JsonUtils.getString(jo, "cancelText");
                                if (jo.has("expiredTime"))
                                    info.expiredTime = JsonUtils.getInt(jo, "expiredTime");
                                if (jo.has("backUrlID"))
                                    info.backUrlID = JsonUtils.getInt(jo, "backUrlID");

                                composeInfo.twitterShareInfo = info;
                            }
                        }

                        if (optionJO.has("qqShareInfo")) {
                            JSONObject jo = JsonUtils.getJSONObject(optionJO, "qqShareInfo");
                            if (jo != null) {
                                QQShareInfo info = new QQShareInfo();
                                if (jo.has("shareTag"))
                                    info.shareTag = JsonUtils.getString(jo, "shareTag");
                                if (jo.has("backUrl"))
                                    info.backUrl = JsonUtils.getString(jo, "backUrl");
                                if (jo.has("alertText"))
                                    info.alertText = JsonUtils.getString(jo, "alertText");
                                if (jo.has("okText"))
                                    info.okText = JsonUtils.getString(jo, "okText");
                                if (jo.has("cancelText"))
                                    info.cancelText = JsonUtils.getString(jo, "cancelText");
                                if (jo.has("expiredTime"))
                                    info.expiredTime = JsonUtils.getInt(jo, "expiredTime");
                                if (jo.has("backUrlID"))
                                    info.backUrlID = JsonUtils.getInt(jo, "backUrlID");

                                composeInfo.qqShareInfo = info;
                            }
                        }

                        if (optionJO.has("instagramShareInfo")) {
                            JSONObject jo = JsonUtils.getJSONObject(optionJO, "instagramShareInfo");
                            if (jo != null) {
                                InstagramShareInfo info = new InstagramShareInfo();
                                if (jo.has("shareTag"))
                                    info.shareTag = JsonUtils.getString(jo, "shareTag");
                                if (jo.has("backUrl"))
                                    info.backUrl = JsonUtils.getString(jo, "backUrl");
                                if (jo.has("alertText"))
                                    info.alertText = JsonUtils.getString(jo, "alertText");
                                if (jo.has("okText"))
                                    info.okText = JsonUtils.getString(jo, "okText");
                                if (jo.has("cancelText"))
                                    info.cancelText = JsonUtils.getString(jo, "cancelText");
                                if (jo.has("expiredTime"))
                                    info.expiredTime = JsonUtils.getInt(jo, "expiredTime");
                                if (jo.has("backUrlID"))
                                    info.backUrlID = JsonUtils.getInt(jo, "backUrlID");

                                composeInfo.instagramShareInfo = info;
                            }
                        }

                        if (optionJO.has("tumblrShareInfo")) {
                            JSONObject jo = JsonUtils.getJSONObject(optionJO, "tumblrShareInfo");
                            if (jo != null) {
                                TumblrShareInfo info = new TumblrShareInfo();
                                if (jo.has("shareTag"))
                                    info.shareTag = JsonUtils.getString(jo, "shareTag");
                                if (jo.has("backUrl"))
                                    info.backUrl = JsonUtils.getString(jo, "backUrl");
                                if (jo.has("alertText"))
                                    info.alertText = JsonUtils.getString(jo, "alertText");
                                if (jo.has("okText"))
                                    info.okText = JsonUtils.getString(jo, "okText");
                                if (jo.has("cancelText"))
                                    info.cancelText = JsonUtils.getString(jo, "cancelText");
                                if (jo.has("expiredTime"))
                                    info.expiredTime = JsonUtils.getInt(jo, "expiredTime");
                                if (jo.has("backUrlID"))
                                    info.backUrlID = JsonUtils.getInt(jo, "backUrlID");

                                composeInfo.tumblrShareInfo = info;
                            }
                        }

                        // needReviewing is cleared on every successful parse, including on a
                        // reused resInfo.
                        composeInfo.needReviewing = false;

                        // isCartoon is read with no default handling, unlike the flip flags below.
                        composeInfo.isCartoon = JsonUtils.getBoolean(optionJO, "isCartoon");
                        try {
                            // 缺少该字段时默认可翻转
                            boolean isFlip;
                            // Only an explicit false disables a flip. A missing key gives true,
                            // and a present key is used as it stands.
                            if (!optionJO.has("isFlip")) {
                                isFlip = true;
                                composeInfo.isHFlip = true;
                            } else {
                                isFlip = JsonUtils.getBoolean(optionJO, "isFlip");
                                composeInfo.isHFlip = isFlip;
                            }

                            if (!optionJO.has("isVFlip")) {
                                composeInfo.isVFlip = true;
                            } else {
                                isFlip = JsonUtils.getBoolean(optionJO, "isVFlip");
                                composeInfo.isVFlip = isFlip;
                            }
                        }catch (Exception exception){
                            // A failure here is logged and skipped so flip parsing never aborts
                            // the rest. isHFlip may already be set while isVFlip keeps its old
                            // value.
                            exception.printStackTrace();
                            StaticFlurryEvent.logException(exception);
                        }
                        Log.d(logTag, logTag + " isHFlip: " + composeInfo.isHFlip);
                        Log.d(logTag, logTag + " isVFlip: " + composeInfo.isVFlip);

                        //string(nullable) backgroundImageUrl	// 背景图url
                        composeInfo.backgoundImagePath = JsonUtils.getString(optionJO, "backgroundImageUrl");
                        //object(optional) backgroundColor
                        JSONObject colorInfoJO1 = JsonUtils.getJSONObject(optionJO, "backgroundColor");
                        // The top-level colors are set only when the object exists, so a reused
                        // resInfo otherwise keeps its earlier color. Masks below always get a
                        // color, transparent when missing.
                        if (colorInfoJO1 != null) {
                            int color1 = this.parseColor(colorInfoJO1);
                            composeInfo.backgroundColor = color1;
                        }

                        // 前景图
                        //string(nullable) foregroundImageUrl	// 前景图url
                        composeInfo.foregroundImagePath = JsonUtils.getString(optionJO, "foregroundImageUrl");
                        //object(optional) foregroundColor
                        JSONObject colorInfoJO2 = JsonUtils.getJSONObject(optionJO, "foregroundColor");
                        if (colorInfoJO2 != null) {
                            int color2 = this.parseColor(colorInfoJO2);
                            composeInfo.foregroundColor = color2;
                        }

                        // Either dimension being zero resets both. For example, width 640 with
                        // height 0 becomes 320 by 480.
                        if (composeInfo.width == 0 || composeInfo.height == 0) {
                            composeInfo.width = 320;
                            composeInfo.height = 480;
                        }

                        // Share-button info is rebuilt only when the key holds a non-null value.
                        // The strict org.json getJSONObject is used here, so a value that is not
                        // an object throws JSONException. The outer handler then skips masks and
                        // decorations.
                        if (!optionJO.isNull("shareButtonInfo")) {
                            composeInfo.shareButtonInfo = new ShareButtonInfo();

                            JSONObject shareButton = optionJO.getJSONObject("shareButtonInfo");
                            if (!shareButton.isNull("adUrl")) {
                                composeInfo.shareButtonInfo.adUrl = shareButton.getString("adUrl");
                            }
                            if (!shareButton.isNull("imgUrl")) {
                                composeInfo.shareButtonInfo.imgUrl = shareButton.getString("imgUrl");
                            }
                            if (!shareButton.isNull("expiredTime")) {
                                // This expiredTime is read as a long, unlike the int expiry fields
                                // of the platform share blocks.
                                composeInfo.shareButtonInfo.expiredTime = shareButton.getLong("expiredTime");
                            }
                        }
                        // ---------------------------------------------------- images

                        JSONArray maskArray = JsonUtils.getJSONArray(optionJO, "masks");
                        // Masks are appended in JSON order. On a reused resInfo they are added
                        // after any masks already in the list.
                        for (int i = 0; i < maskArray.length(); i++) {
                            JSONObject jo = maskArray.getJSONObject(i);

                            TPhotoMaskInfo maskInfo1 = new TPhotoMaskInfo();

                            // Each mask is marked as a network resource, matching the parent
                            // object.
                            maskInfo1.resType = EResType.NETWORK;

                            //	json.object backgroundFrame
                            RectF rect1 = this.parseRect(JsonUtils.getJSONObject(jo, "backgroundFrame"));
                            // Each of the three frames may be null, because parseRect rejects a
                            // missing object or one with zero width or height.
                            maskInfo1.backgroundFrame = rect1;
                            //json.object innerFrame
                            RectF rect2 = this.parseRect(JsonUtils.getJSONObject(jo, "innerFrame"));
                            maskInfo1.innerFrame = rect2;
                            //json.object foregroundFrame
                            RectF rect3 = this.parseRect(JsonUtils.getJSONObject(jo, "foregroundFrame"));
                            maskInfo1.foregroundFrame = rect3;

                            //string(nullable) foregroundImageUrl	// 前景图url
                            maskInfo1.foregroundImagePath = JsonUtils.getString(jo, "foregroundImageUrl");
                            //json.object(optional) foregroundColor
                            JSONObject colorInfoJO = JsonUtils.getJSONObject(jo, "foregroundColor");
                            // A missing foregroundColor gives 0, which is fully transparent,
                            // rather than keeping any earlier value.
                            int color1 = this.parseColor(colorInfoJO);
                            maskInfo1.foregroundColor = color1;

                            //json.int	rotation(degree)
                            maskInfo1.rotation = JsonUtils.getFloat(jo, "rotation");

                            //string(nullable) backgroundImageUrl	// 背景图url
                            maskInfo1.backgroundImagePath = JsonUtils.getString(jo, "backgroundImageUrl");
                            //json.object(optional) backgroundColor
                            JSONObject bgColorInfoJO = JsonUtils.getJSONObject(jo, "backgroundColor");
                            // Background color follows the same rule: absent means transparent 0.
                            int color2 = this.parseColor(bgColorInfoJO);
                            maskInfo1.backgroundColor = color2;

                            //json.int	rotation(degree)
                            float degree1 = JsonUtils.getFloat(jo, "rotation");
                            // Mask rotation stays in degrees as sent, while decoration rotation
                            // below is converted to radians.
                            maskInfo1.rotation = degree1;


                            //json.string	maskImageUrl
                            maskInfo1.maskImagePath = JsonUtils.getString(jo, "maskImageUrl");
                            //json.string	filterName
                            maskInfo1.filterName = JsonUtils.getString(jo, "filterName");
                            //json.boolean isBackgroundShadow
                            boolean shadowValue = JsonUtils.getBoolean(jo, "isBackgroundShadow");
                            maskInfo1.isBackgroundShadow = shadowValue;


                            if (jo.has("transform3D")) {
                                JSONObject object = JsonUtils.getJSONObject(jo, "transform3D");
                                // transforms stays unset unless transform3D is present. Even then
                                // it may be null when X, Y or Z is missing.
                                maskInfo1.transforms = this.parseTransforms(object);
                            }


                            if (jo.has("grainPath")) {
                                String path = JsonUtils.getString(jo, "grainPath");
                                // Any non-empty grainPath is stored as given, whether or not it
                                // starts with MaskGrains. Only the download list treats that
                                // prefix differently.
                                if (path != null && path.length() > 0) {
                                    if (path.startsWith("MaskGrains")) {
                                        maskInfo1.grainPath = path;
                                    } else {
                                        maskInfo1.grainPath = path;
                                    }
                                }
                            }
                            //isPIP
                            maskInfo1.isPIP = JsonUtils.getBoolean(jo, "isPIP");

                            //backmaskImagePath
                            maskInfo1.backmaskImagePath = JsonUtils.getString(jo, "backmaskImagePath");

                            //backFilterName
                            maskInfo1.backFilterName = JsonUtils.getString(jo, "backFilterName");

                            //gaussianFilterName
                            maskInfo1.gaussianFilterName = JsonUtils.getString(jo, "gaussianFilterName");
                            //gaussianBlur
                            maskInfo1.gaussianBlur = JsonUtils.getFloat(jo, "gaussianBlur");

                            //saturation
                            maskInfo1.saturation = JsonUtils.getFloat(jo, "saturation");
                            //downsampling
                            maskInfo1.downsampling = JsonUtils.getFloat(jo, "downsampling");
                            //rangeReductionFactor
                            maskInfo1.rangeReductionFactor = JsonUtils.getFloat(jo, "rangeReductionFactor");

                            //backScaleFactor
                            maskInfo1.backScaleFactor = JsonUtils.getFloat(jo, "backScaleFactor");

                            // The list is created on first use, with capacity 1, and grows as
                            // masks are added.
                            if (composeInfo.photoMaskInfoArray == null) {
                                composeInfo.photoMaskInfoArray = new ArrayList<TPhotoMaskInfo>(1);
                            }
                            composeInfo.photoMaskInfoArray.add(maskInfo1);
                        }

                        // Decorations follow the same append rule as masks, in JSON order.
                        JSONArray decorateArray = JsonUtils.getJSONArray(optionJO, "decorates");
                        for (int j = 0; j < decorateArray.length(); j++) {
                            JSONObject jo = decorateArray.getJSONObject(j);

                            TDecorateInfo decorateInfo1 = new TDecorateInfo();

                            decorateInfo1.resType = EResType.NETWORK;

                            // frame is null for a missing or zero-size rectangle.
                            RectF rect1 = this.parseRect(JsonUtils.getJSONObject(jo, "frame"));
                            decorateInfo1.frame = rect1;

                            // Degrees from the JSON are stored as radians. For example, 90 becomes
                            // 90 × π / 180 ≈ 1.5708, and 180 becomes ≈ 3.1416.
                            float rad1 = (float) (JsonUtils.getFloat(jo, "rotation") * Math.PI / 180.0);
                            decorateInfo1.rotation = rad1;

                            decorateInfo1.imagePath = JsonUtils.getString(jo, "imageUrl");

                            int type1 = JsonUtils.getInt(jo, "type");
                            decorateInfo1.type = type1;

                            // Missing textColor or backgroundColor objects give 0, transparent
                            // black.
                            int color1 = this.parseColor(JsonUtils.getJSONObject(jo, "textColor"));
                            decorateInfo1.textColor = color1;

                            int color2 = this.parseColor(JsonUtils.getJSONObject(jo, "backgroundColor"));
                            decorateInfo1.backgroundColor = color2;

                            int size1 = JsonUtils.getInt(jo, "fontSize");
                            decorateInfo1.fontSize = size1;

                            String fontFamily = JsonUtils.getString(jo, "androidFontFamily");
                            // A non-empty Android-specific font family takes priority. Otherwise
                            // the generic fontFamily is used, which may itself be null or empty.
                            if (fontFamily != null && fontFamily.length() > 0) {
                                decorateInfo1.fontFamily = fontFamily;
                            } else {
                                decorateInfo1.fontFamily = JsonUtils.getString(jo, "fontFamily");
                            }

                            boolean bold1 = JsonUtils.getBoolean(jo, "isBold");
                            decorateInfo1.isBold = bold1;

                            boolean shadow = JsonUtils.getBoolean(jo, "isShadow");
                            decorateInfo1.isShadow = shadow;

                            boolean outline = JsonUtils.getBoolean(jo, "isOutline");
                            decorateInfo1.isOutline = outline;

                            boolean italic = JsonUtils.getBoolean(jo, "isItalic");
                            decorateInfo1.isItalic = italic;

                            int fontMaxCount1 = JsonUtils.getInt(jo, "fontMaxCount");
                            decorateInfo1.fontMaxCount = fontMaxCount1;

                            String txt = JsonUtils.getString(jo, "text");
                            decorateInfo1.text = txt;

                            int alignment1 = JsonUtils.getInt(jo, "textAlignment");
                            // textAlignment stores a Gravity constant, not the raw code 0, 1 or 2
                            // from the JSON.
                            decorateInfo1.textAlignment = this.alignmentToGravity(alignment1);

                            boolean movable1 = JsonUtils.getBoolean(jo, "movable");
                            decorateInfo1.movable = movable1;

                            boolean editable1 = JsonUtils.getBoolean(jo, "editable");
                            decorateInfo1.editable = editable1;

                            int lines = JsonUtils.getInt(jo, "lines");
                            decorateInfo1.lines = lines;

                            int letterSpace1 = JsonUtils.getInt(jo, "letterSpace");
                            decorateInfo1.letterSpace = letterSpace1;

                            //json.object txtFrame
                            RectF rect2 = this.parseRect(JsonUtils.getJSONObject(jo, "txtFrame"));
                            // txtFrame becomes bubbleTextFrame and follows the same null rules as
                            // frame.
                            decorateInfo1.bubbleTextFrame = rect2;

                            //json.boolean isFlipH
                            boolean flipH = JsonUtils.getBoolean(jo, "isFlipH");
                            decorateInfo1.isFlipH = flipH;

                            //json.boolean isFlipV
                            boolean flipV = JsonUtils.getBoolean(jo, "isFlipV");
                            decorateInfo1.isFlipV = flipV;

                            //json.float scale，为 0 时取 1
                            float scale = JsonUtils.getFloat(jo, "scale");
                            decorateInfo1.scale = scale;

                            // Only an exact 0 is replaced by 1, so a zero scale never reaches the
                            // decoration. Other values, including negatives, are kept.
                            if (decorateInfo1.scale == 0) {
                                decorateInfo1.scale = 1;
                            }

                            // Created on first use with capacity 1. Existing entries on a reused
                            // resInfo stay in front of the new ones.
                            if (composeInfo.decorateInfoArray == null) {
                                composeInfo.decorateInfoArray = new ArrayList<TDecorateInfo>(1);
                            }
                            composeInfo.decorateInfoArray.add(decorateInfo1);
                        }

                    }
                }
            } catch (JSONException e) {
                // JSON errors end parsing early. Whatever was already written into composeInfo
                // stays, and the partly filled object is still returned.
                e.printStackTrace();
                StaticFlurryEvent.logException(e);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            StaticFlurryEvent.logException(e);
        }

        // When resInfo existed or was created, this is that same instance, so the caller and the
        // base class hold one object.
        return composeInfo;
    }

    /**
     * Builds an ARGB int from an object whose R, G and B are on a 0 to 255 scale and whose alpha
     * is on a 0 to 1 scale. A null object gives 0. A read failure keeps the channels loaded before
     * it and leaves the rest at 0.
     */
    private int parseColor(JSONObject colorInfoJO) {
        float r = 0, g = 0, b = 0, a = 0;
        if (colorInfoJO != null) {
            try {
                r = JsonUtils.getFloat(colorInfoJO, "R");
                g = JsonUtils.getFloat(colorInfoJO, "G");
                b = JsonUtils.getFloat(colorInfoJO, "B");
                a = JsonUtils.getFloat(colorInfoJO, "alpha");
            } catch (Exception e) {
                e.printStackTrace();
                StaticFlurryEvent.logException(e);
            }
        }

        // Alpha is scaled to 0 to 255, and every channel is truncated, not rounded. For example,
        // alpha 0.5 gives 127 and R 200.9 gives 200. Nothing is clamped here, so out-of-range
        // inputs go to Color.argb as they are.
        int ai = (int) (a * 255);
        int ri = (int) r;
        int gi = (int) g;
        int bi = (int) b;

        // With every channel zero the result is 0, fully transparent black. R 255, G 0, B 0 with
        // alpha 1 gives 0xFFFF0000.
        int color = Color.argb(ai, ri, gi, bi);

        return color;
    }

    /**
     * Reads a 3D transform as a five-element list in the fixed order scale, m34, X, Y, Z. Returns
     * null for a null object or when X, Y or Z is absent; scale and m34 are not required. If a
     * read throws, the list comes back empty, because values are added only after all five reads.
     */
    private List<Float> parseTransforms(JSONObject object) {
        if (object == null) {
            return null;
        }

        if (!(object.has("X") && object.has("Y") && object.has("Z"))) {
            return null;
        }

        List<Float> info = new ArrayList<Float>();
        if (object != null) {
            try {
                float scale = JsonUtils.getFloat(object, "scale");
                float m34 = JsonUtils.getFloat(object, "m34");
                float tX = JsonUtils.getFloat(object, "X");
                float tY = JsonUtils.getFloat(object, "Y");
                float tZ = JsonUtils.getFloat(object, "Z");

                // The list carries no keys, so this position order is the only way to tell the
                // values apart.
                info.add(scale);
                info.add(m34);
                info.add(tX);
                info.add(tY);
                info.add(tZ);

            } catch (Exception e) {
                e.printStackTrace();
                StaticFlurryEvent.logException(e);
            }
        }

        return info;
    }

    /**
     * Converts an x, y, w, h object into a RectF with right x + w and bottom y + h. For example, x
     * 10, y 20, w 100, h 50 gives left 10, top 20, right 110, bottom 70.
     */
    private RectF parseRect(JSONObject object) {
        if (object == null) {
            return null;
        }

        float x = 0, y = 0, w = 0, h = 0;
        try {
            x = JsonUtils.getFloat(object, "x");
            y = JsonUtils.getFloat(object, "y");
            w = JsonUtils.getFloat(object, "w");
            h = JsonUtils.getFloat(object, "h");
        } catch (Exception e) {
            e.printStackTrace();
            StaticFlurryEvent.logException(e);
        }

        // A zero width or height yields null instead of an empty rectangle. This includes the
        // zeros left after a read failure. Negative sizes are not rejected.
        if (w == 0 || h == 0) {
            return null;
        }

        RectF rect = new RectF(x, y, x + w, y + h);
        return rect;
    }

    /**
     * 文字对齐方式转换为 Gravity
     */
    public int alignmentToGravity(int alignment) {
        // Codes 0, 1 and 2 map to left, center and right. Any other code, such as 3 or -1, falls
        // back to left.
        switch (alignment) {
            case 0:
                return Gravity.LEFT;
            case 1:
                // Gravity.CENTER centers on both axes, not only horizontally.
                return Gravity.CENTER;
            case 2:
                return Gravity.RIGHT;
            default:
                return Gravity.LEFT;
        }
    }

    /**
     * Supplies no extra URLs beyond those found by extractImageUrls.
     */
    @Override
    protected ArrayList<Object> collectExtraUrls(DownloadRequest request) {
        return null;
    }

    /**
     * Builds no extra info for a request. The parsed result comes only from parseComposeInfo.
     */
    @Override
    protected Object buildExtraInfo(DownloadRequest request) {
        return null;
    }
}
