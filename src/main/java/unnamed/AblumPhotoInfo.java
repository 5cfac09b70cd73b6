package unnamed;

import com.obrora.ablum.model.AblumResourceType;

import java.util.ArrayList;
import java.util.Date;

/**
 * A music album the user made ("my album"): its style, the folder holding its page images and
 * conf.json, the image file names, the share links the upload returned, and the selection flag
 * of the album list's edit mode.
 */
public class AblumPhotoInfo {
    private int id;
    private String name;
    private AblumResourceType type;
    private AblumInfo albumInfo;
    private String folderPath;
    private Date createDate;
    private ArrayList<String> imageNames;
    private String shareUrl;
    private String shareUrlCn;
    private transient boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(AblumResourceType type) {
        this.type = type;
    }

    public AblumInfo getAlbumInfo() {
        return albumInfo;
    }

    public void setAlbumInfo(AblumInfo albumInfo) {
        this.albumInfo = albumInfo;
    }

    public String getDirPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public ArrayList<String> getImageNames() {
        return imageNames;
    }

    public void setImageNames(ArrayList<String> imageNames) {
        this.imageNames = imageNames;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrlCn() {
        return shareUrlCn;
    }

    public void setShareUrlCn(String shareUrlCn) {
        this.shareUrlCn = shareUrlCn;
    }

    /** The icon of the album's style. */
    public String getIconPath() {
        return albumInfo == null ? null : albumInfo.getIconPath();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
