/*
 * Downloads compose packages from each info's zipUrl, using one AsyncHttpClient per request, and
 * turns the bytes into a TPhotoComposeInfo with ComposeInfoParser.parseZip. Each client stays in a
 * shared list from the start of its request until it succeeds or fails. That list lets cancelAll
 * abort every request and lets downloadDelayed skip a request cancelled during its wait. download
 * starts at once; downloadDelayed reports downloadStart immediately, sleeps on a separate thread,
 * and then posts the request through the given Handler.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.brinedor.ad.ApplicationState;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

import java.util.ArrayList;

import org.apache.http.Header;

public class PhotoDownloadManager {
    private static volatile PhotoDownloadManager instance = null;
    /**
     * Created lazily by the first download call with initial capacity 3. Entries are removed on
     * success, on failure, or by cancelAll.
     */
    private ArrayList<AsyncHttpClient> clients;

    public static PhotoDownloadManager getInstance() {
        if (instance == null) {
            synchronized (PhotoDownloadManager.class) {
                if (instance == null) {
                    instance = new PhotoDownloadManager();
                }
            }
        }

        return instance;
    }

    private PhotoDownloadManager() {
    }

    /**
     * Cancels the requests of each tracked client, passing true to allow interrupting running
     * ones. It then empties the list, so delayed downloads still waiting find their client missing
     * and never start.
     */
    public void cancelAll() {
        if (this.clients != null) {
            for (int i = 0; i < this.clients.size(); ++i) {
                ((AsyncHttpClient) this.clients.get(i)).cancelAllRequests(true);
            }

            this.clients.clear();
        }

    }

    /**
     * Drops one client once its request has ended; a null client, a missing or empty list, or a
     * client not in the list is ignored.
     */
    private void removeClient(AsyncHttpClient client) {
        if (client != null) {
            if (this.clients != null && this.clients.size() > 0) {
                if (this.clients.contains(client)) {
                    this.clients.remove(client);
                }

            }
        }
    }

    public void download(final TPhotoComposeInfo info, final DownloadListener listener) {
        String url = info.zipUrl;
        // A null or empty zipUrl returns without any listener callback.
        if (url != null && url.length() != 0) {
            final AsyncHttpClient client = new AsyncHttpClient();
            if (this.clients == null) {
                this.clients = new ArrayList(3);
            }

            // The client is tracked before its request starts, so cancelAll can reach it.
            this.clients.add(client);
            client.get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    Log.v("TMagDownloadManager", "TMagDownloadManageronStart");
                    if (listener != null) {
                        listener.downloadStart(info);
                    }

                }

                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    // Progress is bytesWritten / totalSize as a float; for example, 512 of 2048
                    // bytes gives 0.25. A total of zero or less skips the callback, which avoids
                    // dividing by zero.
                    if (listener != null && totalSize > 0) {
                        float progress = (float) bytesWritten / (float) totalSize;
                        if (listener != null) {
                            Log.v("TMagDownloadManager", "TMagDownloadManageronProgress:" + progress);
                            listener.downloadProgress(info, progress);
                        }
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Log.v("TMagDownloadManager", "TMagDownloadManageronFailure");
                    if (listener != null) {
                        listener.downloadFailed(info);
                    }

                    PhotoDownloadManager.this.removeClient(client);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                    Log.v("TMagDownloadManager", "TMagDownloadManageronSuccess");
                    // parseZip gets the raw body and the original info's resId. A null result is
                    // reported as downloadFailed rather than downloadFinished.
                    TPhotoComposeInfo composeInfo = ComposeInfoParser.parseZip(binaryData, info.resId);
                    if (listener != null) {
                        if (composeInfo != null) {
                            listener.downloadFinished(composeInfo);
                        } else {
                            listener.downloadFailed(info);
                        }
                    }

                    PhotoDownloadManager.this.removeClient(client);
                }
            });
        }
    }

    /**
     * Runs the same request and callbacks as download, but downloadStart fires at once and the
     * request is deferred. A plain thread sleeps and then posts the request to handler, so
     * client.get is called on the handler's thread; handler must not be null.
     */
    public void downloadDelayed(final TPhotoComposeInfo info, final DownloadListener listener, final Handler handler) {
        final String zipUrl = info.zipUrl;
        if (zipUrl != null && zipUrl.length() != 0) {
            final AsyncHttpClient client = new AsyncHttpClient();
            if (this.clients == null) {
                this.clients = new ArrayList(3);
            }

            this.clients.add(client);
            if (listener != null) {
                listener.downloadStart(info);
            }

            SharedPreferences shp = ApplicationState.getmContext().getSharedPreferences("dialogLaunchAd", 0);
            // The launch-ad counter is read once, before the thread starts, so later changes do
            // not affect this wait.
            final int adCount = shp.getInt("dialog_launch_ad_count", 0);
            (new Thread() {
                @Override
                public void run() {
                    super.run();

                    try {
                        // wait longer before starting while launch ads may still be shown
                        if (ApplicationState.isAdRemoved() || AdPolicy.isAdFree() || adCount >= 4) {
                            // Example: with ads present, the policy not ad-free and a count of 2,
                            // the wait is 3000 ms; a count of 4 shortens it to 1000 ms.
                            Thread.sleep(1000L);
                        } else {
                            Thread.sleep(3000L);
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A client dropped by cancelAll during the wait is not started.
                                if (!PhotoDownloadManager.this.clients.contains(client)) {
                                    return;
                                }

                                client.get(zipUrl, new AsyncHttpResponseHandler() {
                                    // Only logs here, since downloadStart was already sent before
                                    // the wait.
                                    @Override
                                    public void onStart() {
                                        Log.v("TMagDownloadManager", "TMagDownloadManageronStart");
                                    }

                                    @Override
                                    public void onProgress(int bytesWritten, int totalSize) {
                                        if (listener != null && totalSize > 0) {
                                            float progress = (float) bytesWritten / (float) totalSize;
                                            if (listener != null) {
                                                Log.v("TMagDownloadManager", "TMagDownloadManageronProgress:" + progress);
                                                listener.downloadProgress(info, progress);
                                            }
                                        }

                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        Log.v("TMagDownloadManager", "TMagDownloadManageronFailure");
                                        if (listener != null) {
                                            listener.downloadFailed(info);
                                        }

                                        PhotoDownloadManager.this.removeClient(client);
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                                        Log.v("TMagDownloadManager", "TMagDownloadManageronSuccess");
                                        TPhotoComposeInfo composeInfo = ComposeInfoParser.parseZip(binaryData, info.resId);
                                        if (listener != null) {
                                            if (composeInfo != null) {
                                                listener.downloadFinished(composeInfo);
                                            } else {
                                                listener.downloadFailed(info);
                                            }
                                        }

                                        PhotoDownloadManager.this.removeClient(client);
                                    }
                                });
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }).start();
        }
    }

    /**
     * downloadFinished receives the newly parsed info, while the other three callbacks receive the
     * info that was passed in.
     */
    public interface DownloadListener {
        void downloadStart(TPhotoComposeInfo info);

        void downloadProgress(TPhotoComposeInfo info, float progress);

        void downloadFinished(TPhotoComposeInfo info);

        void downloadFailed(TPhotoComposeInfo info);
    }
}
