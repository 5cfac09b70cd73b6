/*
 * Downloads an album archive with a new AsyncHttpClient for each request and passes start,
 * progress, success and failure on to a DownloadListener. On success the response bytes go to
 * AlbumConfigParser.loadAlbum, which builds the AblumInfo handed to the listener. Clients are held
 * in a list while they run and removed when a request finishes, whether it succeeded or failed.
 */
package unnamed;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

public class TMagDownloadManager {
    private ArrayList<AsyncHttpClient> clients;
    /**
     * The field is volatile and getInstance uses a second null check inside the lock, so threads
     * racing on the first call create only one instance.
     */
    private static volatile TMagDownloadManager instance;

    /**
     * Callbacks are named with a 2 suffix so they stay separate from the handler's own onStart,
     * onProgress, onSuccess and onFailure, which call them.
     */
    public static interface DownloadListener {
        public void onStart2(AblumInfo info);

        public void onProgress2(AblumInfo ablumInfo, float progress);

        public void onSuccess2(AblumInfo ablumInfo);

        public void onFailure2(AblumInfo ablumInfo);
    }

    private TMagDownloadManager() {
    }

    public static TMagDownloadManager getInstance() {
        if (instance == null) {
            synchronized (TMagDownloadManager.class) {
                if (instance == null) {
                    instance = new TMagDownloadManager();
                }
            }
        }
        return instance;
    }

    private void removeClient(AsyncHttpClient client) {
        if (client != null && clients != null && clients.size() > 0 && clients.contains(client)) {
            clients.remove(client);
        }
    }

    public void download(AblumInfo info, DownloadListener listener) {
        String url = info.zipUrl;
        // A null or empty zipUrl returns before any client exists, and the listener gets no
        // callback at all.
        if (url == null || url.length() == 0) {
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        if (clients == null) {
            // The list is created on the first download that has a usable URL.
            clients = new ArrayList<AsyncHttpClient>(3);
        }
        clients.add(client);
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.v("TMagDownloadManager", "TMagDownloadManageronStart");
                if (listener != null) {
                    listener.onStart2(info);
                }
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                if (listener == null)
                    return;
                // A non-positive totalSize means the length is unknown, so no progress is reported
                // instead of an infinite or NaN fraction. For example, 512 bytes written of 2048
                // reports 0.25.
                if (totalSize <= 0)
                    return;
                float p = (float)bytesWritten / (float)totalSize;
                if (listener != null) {
                    Log.v("TMagDownloadManager", "TMagDownloadManageronProgress:" + p);
                    listener.onProgress2(info, p);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.v("TMagDownloadManager", "TMagDownloadManageronFailure");
                if (listener != null) {
                    listener.onFailure2(info);
                }
                removeClient(client);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.v("TMagDownloadManager", "TMagDownloadManageronSuccess");
                // A null result from the parser is reported as a failure carrying the original
                // info. The client is removed even when no listener was given.
                AblumInfo loadedInfo = AlbumConfigParser.loadAlbum(responseBody, info.folderName);
                if (listener != null) {
                    if (loadedInfo != null) {
                        listener.onSuccess2(loadedInfo);
                    } else {
                        listener.onFailure2(info);
                    }
                }
                removeClient(client);
            }
        });
    }
}
