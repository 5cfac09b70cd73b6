package unnamed;

import com.calmedex.ResourceOnlineLibrary.EOnlineResType;
import com.calmedex.ResourceOnlineLibrary.FileManager;
import com.calmedex.ResourceOnlineLibrary.compose.TDecorateInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMaskInfo;
import com.calmedex.model.res.EResType;
import com.calmedex.model.res.SINADLShareInfo;
import com.calmedex.model.res.WXDLShareInfo;

import com.obrora.activity.link.model.TPhotoLinkComposeInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * Reads templates: a list entry of the material server (parse), a group of them (parseGroup),
 * a template's conf.json (parseComposeInfo) and a downloaded template zip (parseZip).
 */
public class ComposeInfoParser {
    public static final String CONF_FILE = "conf.json";

    /**
     * A list entry: id, names, size, icon and preview, zip, version and the download gates. The
     * size falls back to 320x480 when either side is missing.
     */
    public static TPhotoComposeInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        TPhotoComposeInfo info = new TPhotoComposeInfo();
        info.resId = JsonUtils.getInt(json, "rid");
        info.rid = info.resId;
        info.name = JsonUtils.getString(json, "name");
        info.version = JsonUtils.getString(json, "version");
        info.icon = JsonUtils.getString(json, "icon");
        info.previewUrl = JsonUtils.getString(json, "previewUrl");
        info.zipUrl = JsonUtils.getString(json, "zipUrl");
        info.typeId = JsonUtils.getInt(json, "typeId");
        info.price = JsonUtils.getInt(json, "price");
        info.imageCount = JsonUtils.getInt(json, "imageCount");
        info.width = JsonUtils.getFloat(json, "width");
        info.height = JsonUtils.getFloat(json, "height");
        if (info.width == 0 || info.height == 0) {
            info.width = 320;
            info.height = 480;
        }
        info.isOnline = true;
        info.setResType(EResType.NETWORK);
        info.isUpdate = JsonUtils.getBoolean(json, "isUpdate");
        info.otherAppStoreId = JsonUtils.getString(json, "otherAppStoreId");
        info.dlUrl = JsonUtils.getString(json, "dlUrl");
        info.needReviewing = JsonUtils.getBoolean(json, "needReviewing");
        info.needSharing = JsonUtils.getBoolean(json, "needSharing");
        info.isDirectDownload = JsonUtils.getBoolean(json, "isDirectDownload");
        info.bRetainFirst = JsonUtils.getBoolean(json, "bRetainFirst");
        info.shareTag = JsonUtils.getString(json, "shareTag");
        info.shareStyleID = JsonUtils.getString(json, "shareStyleID");
        info.isLinkInfo = info.width == 320 && info.height == 960;
        JSONObject wx = JsonUtils.getJSONObject(json, "wxdlShareInfo");
        if (wx != null) {
            info.wxdlShareInfo = new WXDLShareInfo();
            info.wxdlShareInfo.title = JsonUtils.getString(wx, "title");
            info.wxdlShareInfo.description = JsonUtils.getString(wx, "description");
            info.wxdlShareInfo.webpageUrl = JsonUtils.getString(wx, "webpageUrl");
            info.wxdlShareInfo.thumbUrl = JsonUtils.getString(wx, "thumbUrl");
            info.wxdlShareInfo.message = JsonUtils.getString(wx, "message");
        }
        JSONObject sina = JsonUtils.getJSONObject(json, "sinadlShareInfo");
        if (sina != null) {
            info.sinadlShareInfo = new SINADLShareInfo();
            info.sinadlShareInfo.imageUrl = JsonUtils.getString(sina, "imageUrl");
            info.sinadlShareInfo.message = JsonUtils.getString(sina, "message");
        }
        return info;
    }

    /** A group of the library list: id, names in three languages, tab flag, its entries. */
    public static ComposeGroup parseGroup(JSONObject json) {
        ComposeGroup group = new ComposeGroup();
        group.groupId = JsonUtils.getInt(json, "groupId");
        group.nameCn = JsonUtils.getString(json, "nameCn");
        group.nameEn = JsonUtils.getString(json, "nameEn");
        group.nameTw = JsonUtils.getString(json, "nameTw");
        group.showInTab = JsonUtils.getBoolean(json, "showInTab");
        JSONArray infos = JsonUtils.getJSONArray(json, "infos");
        for (int i = 0; i < infos.length(); i++) {
            TPhotoComposeInfo info = parse(JsonUtils.getJSONObject(infos, i));
            if (info != null) {
                group.infos.add(info);
            }
        }
        group.infoCount = group.infos.size();
        return group;
    }

    /**
     * A template's conf.json (size, masks, decorates, fore/background, share infos), with the id
     * given; image paths stay as the file names the conf holds. Null when it cannot be read.
     */
    public static TPhotoComposeInfo parseComposeInfo(JSONObject conf, int resId) {
        if (conf == null) {
            return null;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("status", "1");
            response.put("data", conf);
        } catch (JSONException e) {
            return null;
        }
        TPhotoComposeInfo info = (TPhotoComposeInfo) new MagMaskInfoDownloadAssistant()
                .parseComposeInfo(response.toString());
        if (info != null) {
            info.resId = resId;
            info.rid = resId;
            info.typeId = JsonUtils.getInt(conf, "typeId");
            info.zipUrl = JsonUtils.getString(conf, "zipUrl");
            info.isLinkInfo = info.width == 320 && info.height == 960;
            if (info.isLinkInfo) {
                info = TPhotoLinkComposeInfo.fromConf(info, conf);
            }
        }
        return info;
    }

    /**
     * Unpacks a downloaded template zip into its own folder (MAG_MASK_INFO/obrora_style_<id>) and
     * reads its conf.json. The info's image paths become the unpacked files' full paths. Null
     * when the zip cannot be unpacked or has no readable conf.json.
     */
    public static TPhotoComposeInfo parseZip(byte[] zipData, int resId) {
        File typeDir = FileManager.getInstance().getOnlineResDir(EOnlineResType.MAG_MASK_INFO);
        File folder = new File(typeDir, String.format("obrora_style_%d", resId));
        File zipFile = new File(typeDir, String.format("obrora_style_%d.zip", resId));
        try {
            if (!ZipUtils.saveZipData(zipData, zipFile.getAbsolutePath())) {
                return null;
            }
            FileManager.deleteFile(folder);
            ZipUtils.unzip(zipFile, folder, true, true);
            String text = FileManager.getInstance().readString(new File(folder, CONF_FILE));
            if (text == null) {
                return null;
            }
            TPhotoComposeInfo info = parseComposeInfo(new JSONObject(text), resId);
            if (info == null) {
                return null;
            }
            placeInFolder(info, folder.getAbsolutePath(), EResType.NETWORK);
            info.downloadTime = System.currentTimeMillis();
            return info;
        } catch (IOException e) {
            return null;
        } catch (JSONException e) {
            return null;
        } finally {
            zipFile.delete();
        }
    }

    /**
     * Points the template's image paths into a folder (a file system folder or an assets folder)
     * and gives it and its masks and decorates the folder and the resource type.
     */
    public static void placeInFolder(TPhotoComposeInfo info, String folder, EResType resType) {
        info.folderName = folder;
        info.setResType(resType);
        info.icon = inFolder(folder, info.icon);
        info.previewUrl = inFolder(folder, info.previewUrl);
        info.backgoundImagePath = inFolder(folder, info.backgoundImagePath);
        info.foregroundImagePath = inFolder(folder, info.foregroundImagePath);
        if (info.photoMaskInfoArray != null) {
            for (TPhotoMaskInfo mask : info.photoMaskInfoArray) {
                mask.resType = resType;
                mask.folderName = folder;
                mask.foregroundImagePath = inFolder(folder, mask.foregroundImagePath);
                mask.backgroundImagePath = inFolder(folder, mask.backgroundImagePath);
                mask.maskImagePath = inFolder(folder, mask.maskImagePath);
                mask.backmaskImagePath = inFolder(folder, mask.backmaskImagePath);
                if (mask.grainPath != null && !mask.grainPath.startsWith("MaskGrains")) {
                    mask.grainPath = inFolder(folder, mask.grainPath);
                }
            }
        }
        if (info.decorateInfoArray != null) {
            for (TDecorateInfo decorate : info.decorateInfoArray) {
                decorate.resType = resType;
                decorate.folderName = folder;
                decorate.imagePath = inFolder(folder, decorate.imagePath);
            }
        }
    }

    /** folder + "/" + the file name after the path's last '/'; null or "" stay as they are. */
    private static String inFolder(String folder, String path) {
        if (path == null || path.length() == 0) {
            return path;
        }
        return folder + "/" + path.substring(path.lastIndexOf('/') + 1);
    }
}
