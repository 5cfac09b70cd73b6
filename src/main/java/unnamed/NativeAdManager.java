/*
 * Keeps one process-wide manager that loads a native ad for the "photoselector" placement. From
 * the result it keeps the first entry, but only when that entry is a NativeAdBase. It then
 * downloads the ad's picture on a new thread. Callers read the picture with getAdBitmap, which
 * returns null until the download is done, and call showAd to open the ad's action link.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

/**
 * Loads one native ad for the photo picker's ad cell: its picture, and the page its tap opens.
 */
public class NativeAdManager {

    private static NativeAdManager instance;
    private final Context context;
    /**
     * The ad and its picture are written from the callback and from the download thread and read
     * elsewhere, so these fields are volatile.
     */
    private volatile Bitmap adBitmap;
    private volatile NativeAdBase adItem;

    private NativeAdManager(Context context) {
        this.context = context;
    }

    public static synchronized NativeAdManager getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, not the caller's, so the singleton never holds on
            // to an Activity.
            instance = new NativeAdManager(context.getApplicationContext());
        }
        return instance;
    }

    public void load() {
        AdVariantFacade.loadNativeAdWithCallback(context, "photoselector", new AdResultListener() {
            @Override
            public void onAdFinished(List<Object> loadedAdList, AdWallConfig wallConfig) {
                if (loadedAdList != null && !loadedAdList.isEmpty() && loadedAdList.get(0) instanceof NativeAdBase) {
                    final NativeAdBase ad = (NativeAdBase) loadedAdList.get(0);
                    // The ad is stored before its picture arrives, so for a while showAd can work
                    // while getAdBitmap still returns null.
                    adItem = ad;
                    new Thread() {
                        @Override
                        public void run() {
                            // An ad without imageUrl sets the picture to null, clearing any
                            // picture from an earlier load.
                            adBitmap = ad.imageUrl != null ? ImageLoader.fetch(ad.imageUrl) : null;
                        }
                    }.start();
                }
            }

            // A failed load changes nothing, so any ad and picture from an earlier load stay in
            // place.
            @Override
            public void onAdFailed() {
            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    public Bitmap getAdBitmap() {
        return adBitmap;
    }

    /** Opens the loaded ad's page. */
    public void showAd(Context from) {
        // The field is read once into a local, so a load finishing meanwhile cannot swap the ad
        // between the check and its use.
        NativeAdBase ad = adItem;
        if (ad == null || ad.action == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.action));
        // NEW_TASK lets the caller pass a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            from.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app can open this link; ignore the tap.
        }
    }
}
