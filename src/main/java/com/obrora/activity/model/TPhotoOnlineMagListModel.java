/*
 * Fetches the server's template list on a worker thread and keeps only templates with the wanted
 * photo count that are not installed yet, then hands the result to the callback on the main
 * thread. Each load bumps a generation counter, and a posted result is dropped unless its
 * generation is still current, so a cancel or a newer load silences older ones. The filtered list
 * replaces the cached items under the object's lock, and getAllTypeItems returns a copy of it.
 */
package com.obrora.activity.model;

import android.os.Handler;
import android.os.Looper;

import com.brinedor.global.TGlobalVar;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.utility.net.NetUtility;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.ComposeInfoParser;
import unnamed.ServerUrls;

/**
 * The online templates for one photo count that are not installed yet. loadMaterialsByTypes reads
 * the server's template list off the main thread and reports on the main thread through the
 * callback.
 */
public class TPhotoOnlineMagListModel {

    /**
     * Of these callbacks, only modeldidStart, modeldidFinished and modeldidFailed are called by
     * this class.
     */
    public interface TPhotoOnlineMagListModelCallback {
        void modeldidStart();

        void modeldidFinished(ArrayList<TPhotoComposeInfo> downloadedModels);

        void modeldidFailed();

        void downloadStarting();

        void downloadFinished(Object downloadedModel);

        void downloadFailed();
    }

    private final int imageCount;
    private final ArrayList<TPhotoComposeInfo> items = new ArrayList<TPhotoComposeInfo>();
    private TPhotoOnlineMagListModelCallback callback;
    /**
     * Results are posted through this handler, so the generation check and every callback run on
     * the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Thread loadThread;
    /** Counts the loads; a result is delivered only while its load is the latest one. */
    private int loadGeneration;

    /**
     * imageCount 0 or less keeps templates of every photo count.
     */
    public TPhotoOnlineMagListModel(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setModelCallback(TPhotoOnlineMagListModelCallback callback) {
        this.callback = callback;
    }

    public synchronized List<TPhotoComposeInfo> getAllTypeItems() {
        return new ArrayList<TPhotoComposeInfo>(items);
    }

    /**
     * Bumping the generation is what stops delivery: a result posted by an older thread fails the
     * generation check and is discarded, whether or not the interrupt ends its request.
     */
    public void cancelMagDownloadWork() {
        loadGeneration++;
        if (loadThread != null) {
            loadThread.interrupt();
            loadThread = null;
        }
    }

    /**
     * Cancels any running load first, so only the latest call's result can reach the callback.
     * modeldidStart is called synchronously, before the thread starts.
     */
    public void loadMaterialsByTypes() {
        cancelMagDownloadWork();
        // Captured after the cancel's increment. For example, if this call makes the count 3, its
        // posted result is delivered only if no later cancel has moved the count past 3.
        final int generation = loadGeneration;
        if (callback != null) {
            callback.modeldidStart();
        }
        final String url = ServerUrls.getMaterialListUrl();
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<TPhotoComposeInfo> result = fetch(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != loadGeneration) {
                            return;
                        }
                        // Null means the request or the parse failed. An empty list counts as
                        // success and still replaces the items.
                        if (result == null) {
                            if (callback != null) {
                                callback.modeldidFailed();
                            }
                            return;
                        }
                        // Locked because getAllTypeItems, synchronized on the same object, may run
                        // on another thread.
                        synchronized (TPhotoOnlineMagListModel.this) {
                            items.clear();
                            items.addAll(result);
                        }
                        if (callback != null) {
                            callback.modeldidFinished(result);
                        }
                    }
                });
            }
        });
        loadThread.start();
    }

    /**
     * Null when the request or the parse fails. Only a status of "1" counts as a list.
     */
    private ArrayList<TPhotoComposeInfo> fetch(String url) {
        try {
            JSONObject json = new JSONObject(new String(NetUtility.httpGet(url, 10000), "UTF-8"));
            // optString turns a numeric status 1 into "1", so both a string and a number pass this
            // check; a missing status gives "" and fails it.
            if (!"1".equalsIgnoreCase(json.optString("status"))) {
                return null;
            }
            // A missing or non-array data field yields an empty list, not a failure.
            return filter(json.optJSONArray("data"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Keeps the templates with the model's photo count that the compose manager does not hold yet.
     */
    ArrayList<TPhotoComposeInfo> filter(JSONArray data) throws Exception {
        ArrayList<TPhotoComposeInfo> list = new ArrayList<TPhotoComposeInfo>();
        if (data == null) {
            return list;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject obj = data.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            TPhotoComposeInfo info = ComposeInfoParser.parse(obj);
            if (info == null) {
                continue;
            }
            // With imageCount 3, a two-photo template is skipped; with imageCount 0, nothing is
            // skipped on count.
            if (imageCount > 0 && info.imageCount != imageCount) {
                continue;
            }
            // Templates whose resId the compose manager already holds are left out, so only
            // uninstalled ones remain.
            if (TGlobalVar.instance().magComposeManager().isExistedByResId(info.resId)) {
                continue;
            }
            list.add(info);
        }
        return list;
    }
}
