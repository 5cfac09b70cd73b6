/*
 * Describes one album: names, icon and audio paths, optional cover ("home") and back ("last") page
 * asset paths, and an ordered list of compose infos for the inner pages. All page images share one
 * index: the cover comes first if present, then the inner pages in list order, then the back page.
 * getBitmapCount gives the total and getBitmapWithIndex decodes the asset at that index. Images
 * are read through ObroRaApplication.appContext's AssetManager, so that context must be set before
 * any bitmap is requested.
 */
package com.obrora.ablum;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.crashlytics.android.Crashlytics;
import com.brinedor.comlib.TCommUtil;
import com.obrora.application.ObroRaApplication;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TAblumInfo {
    private int ablumId;
    private String ablumName;
    private String ablumNameCN;
    private String ablumIcon;
    private String ablumShareIcon;
    private String ablumAudioName;
    private String ablumAudioPath;

    private String ablumHomePage;
    private String ablumLastPage;
    private String ablumShareIconUrl;


    public AblumResourceType type;

    private List<TPhotoComposeInfo> composeInfoArray;

    public TAblumInfo() {
        // New albums count as asset-backed until a caller sets type to NETWORK.
        type = AblumResourceType.ASSET;
    }

    public int getAblumId() {
        return ablumId;
    }

    public void setAblumId(int ablumId) {
        this.ablumId = ablumId;
    }

    public String getAblumName() {
        return ablumName;
    }

    public void setAblumName(String ablumName) {
        this.ablumName = ablumName;
    }

    public String getAblumNameCN() {
        return ablumNameCN;
    }

    public void setAblumNameCN(String ablumNameCN) {
        this.ablumNameCN = ablumNameCN;
    }

    public String getAblumIcon() {
        return ablumIcon;
    }

    public void setAblumIcon(String ablumIcon) {
        this.ablumIcon = ablumIcon;
    }

    public String getAblumShareIcon() {
        return ablumShareIcon;
    }

    public void setAblumShareIcon(String ablumShareIcon) {
        this.ablumShareIcon = ablumShareIcon;
    }

    public String getAblumAudioName() {
        return ablumAudioName;
    }

    public void setAblumAudioName(String ablumAudioName) {
        this.ablumAudioName = ablumAudioName;
    }

    public String getAblumAudioPath() {
        return ablumAudioPath;
    }

    public void setAblumAudioPath(String ablumAudioPath) {
        this.ablumAudioPath = ablumAudioPath;
    }

    public String getAblumHomePage() {
        return ablumHomePage;
    }

    public void setAblumHomePage(String ablumHomePage) {
        this.ablumHomePage = ablumHomePage;
    }


    public String getAblumLastPage() {
        return ablumLastPage;
    }

    public void setAblumLastPage(String ablumLastPage) {
        this.ablumLastPage = ablumLastPage;
    }

    public String getAblumShareIconUrl() {
        return ablumShareIconUrl;
    }

    public void setAblumShareIconUrl(String ablumShareIconUrl) {
        this.ablumShareIconUrl = ablumShareIconUrl;
    }

    public List<TPhotoComposeInfo> getComposeInfoArray() {
        return composeInfoArray;
    }

    /**
     * This overload acts as the setter: it stores the caller's list reference, so later changes to
     * that list show up here.
     */
    public void getComposeInfoArray(List<TPhotoComposeInfo> composeInfoArray) {
        this.composeInfoArray = composeInfoArray;
    }

    /**
     * Creates the list on first add, so an album built only through this method never holds a null
     * list once it has a page.
     */
    public void addComposeInfo(TPhotoComposeInfo info) {
        if (composeInfoArray == null) {
            composeInfoArray = new ArrayList<TPhotoComposeInfo>();
        }
        composeInfoArray.add(info);
    }

    public int getInfoCount() {
        return composeInfoArray != null ? composeInfoArray.size() : 0;
    }

    public TPhotoComposeInfo getInfoByInfoIndex(int infoIndex) {
        // Returns null when there is no list or the index is past the end. A negative index is
        // passed to get unchanged.
        boolean invalid = (composeInfoArray == null) || (infoIndex >= composeInfoArray.size());
        return invalid ? null : composeInfoArray.get(infoIndex);
    }

    /**
     * Returns the Chinese album name when the current language is Chinese, otherwise the English album name.
     */
    public String getDisplayAlbumName() {
        return TCommUtil.WTIsChinese() ? ablumNameCN : ablumName;
    }

    public boolean hasHomePage() {
        // A cover counts only when its path is non-null and non-empty; getBitmapCount and
        // getBitmapWithIndex both use this test.
        return ablumHomePage != null && ablumHomePage.length() > 0;
    }

    public boolean hasLastPage() {
        return ablumLastPage != null && ablumLastPage.length() > 0;
    }


    /**
     * 获取整个相册的数据包括封面、内页、封底的数量
     *
     * @return
     */
    public int getBitmapCount() {
        // Example: a cover, three inner pages and no back page give 1 + 3 + 0 = 4.
        int bmCount = 0;
        if (hasHomePage()) {
            bmCount++;
        }
        bmCount += getInfoCount();//内页的数量
        if (hasLastPage()) {
            bmCount++;
        }
        return bmCount;
    }

    public Bitmap getBitmapWithIndex(int aIndex) {
        Bitmap bMap = null;
        int bmIndex = -1;
        boolean hasHome = hasHomePage();
        try {
            // With a cover, index 0 maps to -1 and loads the cover, index 1 maps to inner page 0,
            // and with three inner pages index 4 maps to 3, which loads the back page. Without a
            // cover, index 0 maps straight to inner page 0. Any failure, including a null page
            // list, is logged and yields null.
            bmIndex = hasHome ? aIndex - 1 : aIndex;
            if (bmIndex < 0) {
                bMap = getBitmapWithAssertPath(ablumHomePage);
            } else if (bmIndex < composeInfoArray.size()) {
                TPhotoComposeInfo composeInfo = composeInfoArray.get(bmIndex);
                bMap = getBitmapWithAssertPath(composeInfo.previewUrl);
            } else {
                bMap = getBitmapWithAssertPath(ablumLastPage);
            }
        }catch (Exception e){
            Crashlytics.logException(e);

        }
        return bMap;
    }


    /**
     * A failed open leaves bi null, and BitmapFactory.decodeStream returns null for a null stream,
     * so a missing asset gives a null bitmap rather than an exception.
     */
    public Bitmap getBitmapWithAssertPath(String pathString) {
        Context context = ObroRaApplication.appContext;
         AssetManager assets = context.getAssets();
        InputStream bi = null;
        try {
            bi = assets.open(pathString);
        } catch (IOException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        Bitmap bMap = BitmapFactory.decodeStream(bi);

        // The stream is closed after decoding; a close failure is only logged and does not discard
        // the decoded bitmap.
        try {
            if (bi != null) {
                bi.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return bMap;
    }


}
