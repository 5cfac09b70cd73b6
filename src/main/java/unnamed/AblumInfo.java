package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.obrora.ablum.TAblumManager;
import com.obrora.ablum.model.AblumResourceType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A music-album style: names, icon, share icon, music, and its pages: an optional cover
 * (homePage), one page per compose info, an optional last page. Page indices follow that order.
 * An ASSET style reads its files from the app's assets under folderName, a NETWORK style from the
 * album cache folder under folderName.
 */
public class AblumInfo {
    private int id;
    private String name;
    private String nameCN;
    private String icon;
    private String shareIcon;
    private String shareIconUrl;
    private String homePage;
    private String lastPage;
    private String audioName;
    private List<TPhotoComposeInfo> composeInfos = new ArrayList<TPhotoComposeInfo>();

    /** "chinese", "english" or "all". */
    public String language;
    public AblumResourceType resourceType = AblumResourceType.ASSET;
    public String folderName;
    /** A style that is a web page (an H5 ad) opens this url instead. */
    public String webUrl;
    public String zipUrl;
    public transient boolean downloading;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setH5AdUrl(String h5AdUrl) {
        this.webUrl = h5AdUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameCn() {
        return nameCN;
    }

    public void setNameCN(String nameCN) {
        this.nameCN = nameCN;
    }

    /** The name in the device's language. */
    public String getTitle() {
        boolean chinese = "zh".equals(Locale.getDefault().getLanguage());
        return chinese && nameCN != null && nameCN.length() > 0 ? nameCN : name;
    }

    public String getDescription() {
        return getTitle();
    }

    public String getIconPath() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public String getIconUrl() {
        return shareIconUrl;
    }

    public void setShareIconUrl(String shareIconUrl) {
        this.shareIconUrl = shareIconUrl;
    }

    public String getCoverPath() {
        return homePage;
    }

    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public String getMusicName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    /** The music's path in the assets (ASSET styles). */
    public String getMusicAssetPath() {
        return audioName == null ? null : folderName + "/" + audioName;
    }

    public AblumResourceType getType() {
        return resourceType;
    }

    public List<TPhotoComposeInfo> getComposeInfos() {
        return composeInfos;
    }

    public void addComposeInfo(TPhotoComposeInfo info) {
        composeInfos.add(info);
    }

    public int getComposeCount() {
        return composeInfos.size();
    }

    public TPhotoComposeInfo getComposeInfo(int index) {
        return index >= 0 && index < composeInfos.size() ? composeInfos.get(index) : null;
    }

    public boolean hasCover() {
        return homePage != null && homePage.length() > 0;
    }

    private boolean hasLastPage() {
        return lastPage != null && lastPage.length() > 0;
    }

    /** Cover, compose pages and last page. */
    public int getPageCount() {
        return (hasCover() ? 1 : 0) + getComposeCount() + (hasLastPage() ? 1 : 0);
    }

    /** The template image of a page: the cover, a compose page's preview, or the last page. */
    public Bitmap getPageBitmap(int index) {
        int composeIndex = hasCover() ? index - 1 : index;
        if (composeIndex < 0) {
            return loadBitmap(folderName, homePage);
        }
        if (composeIndex < getComposeCount()) {
            TPhotoComposeInfo info = composeInfos.get(composeIndex);
            return loadBitmap(info.folderName, info.previewUrl);
        }
        return hasLastPage() ? loadBitmap(folderName, lastPage) : null;
    }

    public Bitmap getThumbBitmap() {
        return loadBitmap(folderName, icon);
    }

    public Bitmap getShareBitmap() {
        return loadBitmap(folderName, shareIcon != null && shareIcon.length() > 0 ? shareIcon : icon);
    }

    private Bitmap loadBitmap(String folder, String file) {
        if (file == null || file.length() == 0) {
            return null;
        }
        String path = folder == null || folder.length() == 0 ? file : folder + "/" + file;
        if (resourceType == AblumResourceType.NETWORK) {
            return BitmapFactory.decodeFile(TAblumManager.instance().getAblumCacheDir() + "/" + path);
        }
        return AssetBitmapLoader.loadBitmap(path);
    }
}
