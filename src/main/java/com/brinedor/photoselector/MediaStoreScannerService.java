package com.brinedor.photoselector;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;

import unnamed.AlbumManager;

/**
 * Bound service that reads the device's albums and photos from the media store into AlbumManager
 * on a worker thread and reports to its ScanListener. While a listener is set, a change of the
 * media store rescans the current album.
 */
public class MediaStoreScannerService extends Service {

    public interface ScanListener {
        /** The albums were (success) or could not be read. */
        void onLoadFinished(boolean success);

        /** The photos of the album last asked for by scanAlbum were read again. */
        void onPhotosUpdated(boolean success);
    }

    public class LocalBinder extends Binder {
        public MediaStoreScannerService getService() {
            return MediaStoreScannerService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private ScanListener listener;
    private String currentBucketId;
    private ContentObserver observer;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                if (currentBucketId != null) {
                    scanAlbum(currentBucketId);
                }
            }
        };
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        listener = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        super.onDestroy();
    }

    /** Reads all albums; the result goes to scanListener.onLoadFinished. */
    public void startScan(ScanListener scanListener) {
        listener = scanListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = AlbumManager.getInstance().loadAlbums(getContentResolver());
                ScanListener l = listener;
                if (l != null) {
                    l.onLoadFinished(success);
                }
            }
        }).start();
    }

    /** Reads the photos of one album again; the result goes to onPhotosUpdated. */
    public void scanAlbum(final String bucketId) {
        currentBucketId = bucketId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = AlbumManager.getInstance().reloadAlbum(getContentResolver(), bucketId);
                ScanListener l = listener;
                if (l != null) {
                    l.onPhotosUpdated(success);
                }
            }
        }).start();
    }
}
