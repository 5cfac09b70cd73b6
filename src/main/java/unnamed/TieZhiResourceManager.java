/*
 * Gathers sticker packs from two sources and fetches server packs when asked. loadTieZhiList keeps
 * the caller's callback and starts a thread. That thread takes the asset packs, which getPacks
 * parses once and caches, appends the packs the server lists on this call, and posts the combined
 * list to the main thread. readPacks parses both sources from the same JSON shape, and folder
 * gives the on-device directory where a server pack's stickers live. downloadTieZhiList reports
 * its progress to the callback that loadTieZhiList stored most recently, so loadTieZhiList should
 * be called first.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calmedex.ResourceOnlineLibrary.FileManager;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.calmedex.model.res.EResType;
import com.calmedex.model.res.collage.TTieZhiInfo;
import com.calmedex.model.res.collage.TTieZhiListInfo;
import com.calmedex.utility.net.NetUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The sticker packs that ship with the app (assets/tiezhi/packs.json, pictures under
 * assets/tiezhi/), read once, and the server's packs (ServerUrls.getPasterMaterialListUrl), asked
 * at each load, handed to the callback on the main thread. A server pack's stickers are files under
 * files/tiezhi/<listId>/ once its zip is downloaded (downloadTieZhiList).
 */
public class TieZhiResourceManager {

    /**
     * onTieZhiListLoaded and onDownloadFinished run on the main thread; onDownloadStart runs on
     * the thread that calls downloadTieZhiList.
     */
    public interface Callback {
        void onTieZhiListLoaded(List<TTieZhiListInfo> packs);

        void onDownloadStart();

        void onDownloadFinished(boolean success);
    }

    /**
     * A single instance, created lazily under the class lock, holds the cached asset packs and the
     * latest callback.
     */
    private static TieZhiResourceManager instance;
    /**
     * This holds the asset packs and stays null until getPacks first runs. After that it is never
     * rebuilt, even when reading the asset failed and left it empty.
     */
    private List<TTieZhiListInfo> packs;
    /**
     * Each call to loadTieZhiList replaces this callback, and downloads use it for their progress.
     */
    private Callback callback;

    public static synchronized TieZhiResourceManager getInstance() {
        if (instance == null) {
            instance = new TieZhiResourceManager();
        }
        return instance;
    }

    public void loadTieZhiList(final Context context, final Callback callback) {
        // The application context, rather than the caller's, is what the background thread holds
        // on to.
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        // The callback is stored before the thread starts, so a download that begins while the
        // list is still loading reports to it.
        this.callback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Copying the cached asset list means that appending server packs never changes
                // the cache.
                final List<TTieZhiListInfo> result = new ArrayList<TTieZhiListInfo>(getPacks(app));
                try {
                    // The request waits at most 10000 ms. Any failure, including a network error,
                    // a parse error or a missing "data" array, is logged, and the asset packs are
                    // still delivered.
                    JSONObject json = new JSONObject(new String(NetUtility.httpGet(ServerUrls.getPasterMaterialListUrl(), 10000), "UTF-8"));
                    // readPacks adds packs one at a time, so if it fails partway through, the
                    // packs already read stay in the result.
                    readPacks(json.getJSONArray("data"), app, result);
                } catch (Exception e) {
                    DebugLog.printStackTrace(e);
                }
                // The result is posted even when the server part failed.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // This uses the callback passed to this call, not the field, which a later
                        // load may have replaced.
                        if (callback != null) {
                            callback.onTieZhiListLoaded(result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Synchronizing means concurrent loads parse the asset file only once.
     */
    private synchronized List<TTieZhiListInfo> getPacks(Context context) {
        if (packs != null) {
            return packs;
        }
        List<TTieZhiListInfo> list = new ArrayList<TTieZhiListInfo>();
        try {
            // A null context tells readPacks these are asset stickers.
            readPacks(new JSONArray(FileManager.readStream(context.getAssets().open("tiezhi/packs.json"))), null, list);
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
        packs = list;
        return packs;
    }

    /** Adds the packs of the array: asset stickers, or with a context the files of server packs. */
    private static void readPacks(JSONArray array, Context server, List<TTieZhiListInfo> list) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            TTieZhiListInfo pack = new TTieZhiListInfo();
            pack.listId = obj.getInt("listId");
            pack.typeId = obj.getInt("typeId");
            pack.listNameEN = obj.getString("listNameEN");
            pack.listNameCN = obj.getString("listNameCN");
            pack.listNameZH = obj.getString("listNameZH");
            pack.listIcon = obj.getString("listIcon");
            pack.listArray = new ArrayList<TTieZhiInfo>();
            // A null zipUrl marks an asset pack; downloadTieZhiList treats such a pack as already
            // present.
            pack.zipUrl = server == null ? null : obj.getString("zipUrl");
            JSONArray stickers = obj.getJSONArray("stickers");
            for (int j = 0; j < stickers.length(); j++) {
                JSONObject s = stickers.getJSONObject(j);
                TTieZhiInfo info = new TTieZhiInfo();
                info.name = s.getString("name");
                info.imagePath = s.getString("imagePath");
                if (server != null) {
                    // Only the file name after the last '/' is kept, inside the pack's folder. For
                    // example, "x/y/star.png" in pack 7 becomes files/tiezhi/7/star.png. A path
                    // with no '/' gives lastIndexOf -1, so the whole name is kept.
                    info.imagePath = new File(folder(server, pack), info.imagePath.substring(info.imagePath.lastIndexOf('/') + 1)).getPath();
                }
                // The icon is the same file as the picture, so TieZhiImageWorker finds an icon for
                // every sticker read here.
                info.icon = info.imagePath;
                // The resource type tells the sticker whether to read its image from the assets or
                // from a file.
                info.setResType(server == null ? EResType.ASSET : EResType.LOCAL);
                pack.listArray.add(info);
            }
            list.add(pack);
        }
    }

    /**
     * A server pack not yet on the device is downloaded (its zip, through TServiceUrls.rebase) and
     * unpacked into its folder, with the progress of the callback given to loadTieZhiList; shown runs
     * on the main thread once its stickers are there, at once for a pack already there.
     */
    public void downloadTieZhiList(Context context, final TTieZhiListInfo pack, final Runnable shown) {
        // Whether this folder exists is the only test of whether a pack is already downloaded.
        final File folder = folder(context, pack);
        if (pack.zipUrl == null || folder.exists()) {
            shown.run();
            return;
        }
        // The callback is captured now, so a later load does not redirect the result of this
        // download.
        final Callback callback = this.callback;
        final Handler main = new Handler(Looper.getMainLooper());
        if (callback != null) {
            callback.onDownloadStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The zip sits next to the folder, for example tiezhi/7.zip beside tiezhi/7.
                File zip = new File(folder.getPath() + ".zip");
                boolean ok = false;
                try {
                    // The parent tiezhi folder may not exist yet before the first download.
                    folder.getParentFile().mkdirs();
                    // The download waits at most 30000 ms.
                    NetUtility.download(TServiceUrls.rebase(pack.zipUrl), zip, 30000);
                    ZipUtils.unzip(zip, folder, true, true);
                    ok = true;
                } catch (Exception e) {
                    DebugLog.printStackTrace(e);
                    // Removing a half-unpacked folder stops a failed pack from later counting as
                    // downloaded.
                    FileManager.deleteFile(folder);
                }
                // The zip is deleted whether the download worked or not.
                zip.delete();
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onDownloadFinished(success);
                        }
                        // On failure shown is not run; the callback's onDownloadFinished(false) is
                        // the only signal the caller gets.
                        if (success) {
                            shown.run();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The path depends only on listId, so two packs with the same listId share one folder.
     */
    private static File folder(Context context, TTieZhiListInfo pack) {
        return new File(context.getFilesDir(), "tiezhi/" + pack.listId);
    }
}
