/*
 * Holds one photo's record: album id and name, store id (starting as "-1"), original and thumbnail
 * locations as both URIs and paths, orientation, taken time, creation date and a file path.
 * Callers fill it field by field through setters, and each getter returns what was last set. Every
 * field carries a Gson @Since marker, so a Gson instance set to a version below 2.0 skips filePath
 * when reading or writing JSON.
 */
package com.brinedor.photoselector;

import android.net.Uri;

import com.brinedor.photoselector.uicomp.BasieFileData;
import com.google.gson.annotations.Since;

import java.util.Date;

public class MediaStorePhoto extends BasieFileData {
    @Since(1.0)
    private String collectionId;
    /**
     * album the photo comes from
     */
    @Since(1.0)
    private String collectionName;
    /**
     * MediaStore._ID
     */
    @Since(1.0)
    private String mediaStoreId = "-1";
    /**
     * MediaStore原图路径Uri
     */
    @Since(1.0)
    private Uri dataUri;
    /**
     * MediaStore缩略图路径
     */
    @Since(1.0)
    private String thumbnailPath;
    /**
     * 缩略图Uri
     */
    @Since(1.0)
    private Uri thumbnailUri;

    /**
     * 原图保存路径
     */
    @Since(1.0)
    private String dataPath;
    /**
     * Gson names the JSON key after the field, so renaming this capitalised field changes the
     * serialized key.
     */
    @Since(1.0)
    private int Orientation;
    /**
     * 原图拍摄时间
     */
    @Since(1.0)
    private String dateTaken;
    /**
     * 原图的创建时间
     */
    @Since(1.0)
    private Date mCreateDate = new Date();

    /**
     * 对应的文件 filePath
     */
    @Since(2.0)
    private String filePath;

    /**
     * Starts as the time the object was built, not a time read from the photo, until a setter
     * replaces it.
     */
    @Override
    public Date getmCreateDate() {
        return mCreateDate;
    }

    @Override
    public void setmCreateDate(Date mCreateDate) {
        this.mCreateDate = mCreateDate;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public String getMediaStoreId() {
        return mediaStoreId;
    }

    public void setMediaStoreId(String mediaStoreId) {
        this.mediaStoreId = mediaStoreId;
    }

    public Uri getDataUri() {
        return dataUri;
    }

    public void setDataUri(Uri dataUri) {
        this.dataUri = dataUri;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    public void setThumbnailUri(Uri thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public int getOrientation() {
        return Orientation;
    }

    /**
     * Stores the value as given, with no range check.
     */
    public void setOrientation(int orientin) {
        this.Orientation = orientin;
    }

    public String getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(String dateTaken) {
        this.dateTaken = dateTaken;
    }
    /**
     * Treats dateTaken as epoch milliseconds; for example "1000" yields one second after the
     * epoch, while null or non-numeric text throws NumberFormatException.
     */
    public Date getTakenDate() {
        Long take = Long.parseLong(this.dateTaken);
        return new Date(take);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
