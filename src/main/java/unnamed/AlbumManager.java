package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Holds the device's photo albums as read from the media store by MediaStoreScannerService.
 */
public class AlbumManager {

    private static AlbumManager instance;

    private ArrayList<PhotoAlbum> albums = new ArrayList<PhotoAlbum>();

    public static synchronized AlbumManager getInstance() {
        if (instance == null) {
            instance = new AlbumManager();
        }
        return instance;
    }

    public synchronized ArrayList<PhotoAlbum> getAlbums() {
        return albums;
    }

    /**
     * Reads every image of the media store into albums (one per bucket), newest photo first;
     * albums are ordered by their newest photo. Returns false when the media store cannot be read.
     */
    public boolean loadAlbums(ContentResolver resolver) {
        Cursor cursor = query(resolver, null, null);
        if (cursor == null) {
            return false;
        }
        LinkedHashMap<String, PhotoAlbum> buckets = new LinkedHashMap<String, PhotoAlbum>();
        try {
            while (cursor.moveToNext()) {
                ImageItem item = toItem(cursor);
                PhotoAlbum album = buckets.get(item.getBucketId());
                if (album == null) {
                    album = new PhotoAlbum(item.getBucketId(), cursor.getString(2));
                    buckets.put(item.getBucketId(), album);
                }
                album.getPhotos().add(item);
            }
        } finally {
            cursor.close();
        }
        synchronized (this) {
            albums = new ArrayList<PhotoAlbum>(buckets.values());
        }
        return true;
    }

    /**
     * Reads the photos of one bucket again into its album. Returns false when the album is unknown
     * or the media store cannot be read.
     */
    public boolean reloadAlbum(ContentResolver resolver, String bucketId) {
        PhotoAlbum album = findAlbum(bucketId);
        if (album == null) {
            return false;
        }
        Cursor cursor = query(resolver, MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{bucketId});
        if (cursor == null) {
            return false;
        }
        ArrayList<ImageItem> photos = new ArrayList<ImageItem>();
        try {
            while (cursor.moveToNext()) {
                photos.add(toItem(cursor));
            }
        } finally {
            cursor.close();
        }
        album.setPhotos(photos);
        return true;
    }

    public synchronized PhotoAlbum findAlbum(String bucketId) {
        for (PhotoAlbum album : albums) {
            if (album.getBucketId().equals(bucketId)) {
                return album;
            }
        }
        return null;
    }

    private Cursor query(ContentResolver resolver, String selection, String[] args) {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try {
            return resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, args,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
        } catch (RuntimeException e) {
            return null;
        }
    }

    private ImageItem toItem(Cursor cursor) {
        long id = cursor.getLong(0);
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        return new ImageItem(uri, String.valueOf(cursor.getString(1)));
    }
}
