/*
 * Singleton. request() downloads the JSON, parseItems turns it into TAdItems, and setItems
 * replaces the list and shows at once. showNext moves a per-type index through the items matching
 * each registered button's type. show fetches the icon from the cache or the network on one
 * background thread, then displays it on the main thread. resumeAllButtonShow and
 * stopAllButtonShow start and stop the repeating rotation. Icons need a context, taken from the
 * first instance(Context) or setAcitivity call.
 */
package com.brinedor.adbuttonlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.calmedex.utility.net.NetUtility;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches the cross-promotion items from the ad server ({"items": [{type, name, names, icon, url}]})
 * and shows them on the registered TAdButtons: each button (by its slot type) gets the items of
 * its type in turn, a new one every ROTATE_MS while the show runs. Icons are kept in
 * TAdButtonImageCache ("adbutton"). The ad server's address goes through TServiceUrls.rebase.
 */
public class TAdButtonGroup {

    public interface OnAdButtonClickedLisener {
        void onAdButtonClicked(String url);
    }

    public static boolean isGoogleApk = false;
    static final long ROTATE_MS = 5000;

    private static TAdButtonGroup instance;

    /**
     * Application context; while null, items are shown without icons.
     */
    private Context context;
    /**
     * One button per type; registering another button with the same type replaces the first.
     */
    private final SparseArray<TAdButton> buttons = new SparseArray<TAdButton>();
    private final List<TAdItem> items = new ArrayList<TAdItem>();
    /**
     * Maps each type to the index, in that type's item list, of the item last shown; a missing
     * entry reads as -1, so the first show picks index 0.
     */
    private final SparseArray<Integer> shownIndex = new SparseArray<Integer>();
    private OnAdButtonClickedLisener clickedLisener;
    private TAdButtonImageCache imageCache;
    /**
     * A single thread, so icon loads run one at a time in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean showing = false;

    private final Runnable rotate = new Runnable() {
        @Override
        public void run() {
            // Checks the flag so a run that was already queued still stops after
            // stopAllButtonShow.
            if (!showing) return;
            showNext();
            handler.postDelayed(this, ROTATE_MS);
        }
    };

    public static synchronized TAdButtonGroup instance() {
        if (instance == null) {
            instance = new TAdButtonGroup();
        }
        return instance;
    }

    public static synchronized TAdButtonGroup instance(Context context) {
        TAdButtonGroup group = instance();
        // Only the first non-null context is kept.
        if (group.context == null && context != null) {
            group.context = context.getApplicationContext();
        }
        return group;
    }

    /** The screen now showing the buttons; its application context serves the group. */
    public void setAcitivity(Activity activity) {
        if (context == null) {
            context = activity.getApplicationContext();
        }
    }

    public void registerAdButton(TAdButton button, int type) {
        button.group = this;
        buttons.put(type, button);
    }

    public void removeAllAdButton() {
        for (int i = 0; i < buttons.size(); i++) {
            // Unlinked so taps on removed buttons do nothing.
            buttons.valueAt(i).group = null;
        }
        buttons.clear();
        // Cleared so re-registered buttons start again from the first item.
        shownIndex.clear();
    }

    public void setOnAdButtonClcikedLisener(OnAdButtonClickedLisener lisener) {
        clickedLisener = lisener;
    }

    void onButtonClicked(TAdItem item) {
        // Items without a URL ignore taps.
        if (clickedLisener != null && item.url != null) {
            clickedLisener.onAdButtonClicked(item.url);
        }
    }

    public void request() {
        request(null);
    }

    public void request(String appName) {
        Uri.Builder url = Uri.parse(TAdASyncItemsJsonRequest.KFixedAdUrl).buildUpon();
        if (appName != null) {
            // The appid parameter is added only when a name is given.
            url.appendQueryParameter("appid", appName);
        }
        new TAdASyncItemsJsonRequest().download(TServiceUrls.rebase(url.build().toString()), new TAdASyncItemsJsonRequest.requestCallback() {
            @Override
            public void onRequestSuccess(String jsonstring) {
                // Success replaces the whole list; an error leaves the current items and display
                // as they are.
                setItems(parseItems(jsonstring));
            }

            @Override
            public void onRequestError(Error error) {
            }
        });
    }

    static List<TAdItem> parseItems(String json) {
        List<TAdItem> list = new ArrayList<TAdItem>();
        try {
            JSONArray array = new JSONObject(json).optJSONArray("items");
            // A reply without "items" gives an empty list.
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(TAdItem.fromJson(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            // Any parse error discards the items read so far, so one bad entry empties the whole
            // result.
            list.clear();
        }
        return list;
    }

    void setItems(List<TAdItem> newItems) {
        items.clear();
        items.addAll(newItems);
        // Reset so each type starts at the first item of the new list.
        shownIndex.clear();
        showNext();
    }

    /** Gives each registered button the next item of its type. */
    void showNext() {
        for (int i = 0; i < buttons.size(); i++) {
            int type = buttons.keyAt(i);
            List<TAdItem> ofType = new ArrayList<TAdItem>();
            for (TAdItem item : items) {
                if (item.type == type) ofType.add(item);
            }
            // Types with no items keep whatever their button shows now.
            if (ofType.isEmpty()) continue;
            // Wraps round: with 3 items and index 2 shown, (2+1) % 3 = 0; with no entry yet,
            // (-1+1) % 3 = 0.
            int next = (shownIndex.get(type, -1) + 1) % ofType.size();
            shownIndex.put(type, next);
            show(buttons.valueAt(i), ofType.get(next));
        }
    }

    private void show(final TAdButton button, final TAdItem item) {
        // Without an icon URL or a context, the item is set but the image stays.
        if (item.iconUrl == null || context == null) {
            button.display(item, null);
            return;
        }
        if (imageCache == null) {
            imageCache = new TAdButtonImageCache(context, "adbutton");
        }
        // The key is the URL's hash code as a decimal string, so two URLs with the same hash share
        // one cache entry.
        final String key = String.valueOf(item.iconUrl.hashCode());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                byte[] data = imageCache.get(key);
                if (data == null) {
                    data = download(item.iconUrl);
                    // Only successful downloads are cached, so a failed icon is tried again at the
                    // next rotation.
                    if (data != null) imageCache.put(key, data);
                }
                // decodeByteArray gives null for undecodable bytes, and display then keeps the old
                // image.
                final Bitmap icon = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
                // Back on the main thread, since the button's view is touched.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        button.display(item, icon);
                    }
                });
            }
        });
    }

    private static byte[] download(String url) {
        try {
            return NetUtility.httpGet(url, 10000);
        } catch (Exception e) {
            // Any failure is reported as no data.
            return null;
        }
    }

    public void resumeAllButtonShow() {
        // The guard keeps rotate from being posted twice; the first rotation comes after
        // ROTATE_MS, not at once.
        if (!showing) {
            showing = true;
            handler.postDelayed(rotate, ROTATE_MS);
        }
    }

    public void stopAllButtonShow() {
        showing = false;
        // Removes the pending run; the cleared flag also stops a run that is already under way.
        handler.removeCallbacks(rotate);
    }
}
