package unnamed;

import java.util.ArrayList;

/**
 * A photo album of the device: one media store bucket with its photos, newest first.
 */
public class PhotoAlbum extends PhotoItem {

    private final String bucketId;
    private final String name;
    private ArrayList<ImageItem> photos = new ArrayList<ImageItem>();

    public PhotoAlbum(String bucketId, String name) {
        this.bucketId = bucketId;
        this.name = name;
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getName() {
        return name;
    }

    public ArrayList<ImageItem> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<ImageItem> photos) {
        this.photos = photos;
    }
}
