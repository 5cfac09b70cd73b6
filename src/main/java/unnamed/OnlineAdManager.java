/*
 * Fetches the materials feed over HTTP on an AsyncTask and publishes the parsed TPhotoComposeInfo
 * list through a lazily created singleton. The task builds a fresh list, leaves out entries whose
 * delete tag occurs in the compose manager's deleted-and-hidden ids, and swaps it into the
 * volatile field in one assignment. getComposeInfos returns whatever list reference is current at
 * the moment of the call.
 */
package unnamed;

import android.util.Log;

import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.comlib.util.AsyncTask;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide holder of the compose infos read from the materials feed. refresh() replaces the
 * list on a background task.
 */
public class OnlineAdManager {
    private static OnlineAdManager instance = null;
    private OnlineAdManager.FetchComposeInfoTask fetchTask = null;
    private String logTag = "TAdOnlineCheckManager";
    /**
     * volatile so a list reference written by the background thread is seen by callers on other
     * threads.
     */
    private volatile ArrayList<TPhotoComposeInfo> composeInfos = new ArrayList();

    /**
     * The null check and the creation both run under the class lock, so concurrent first calls get
     * a single instance; every call takes the lock.
     */
    public static OnlineAdManager getInstance() {
        synchronized (OnlineAdManager.class) {
            if (instance == null) {
                instance = new OnlineAdManager();
            }
        }

        return instance;
    }

    /**
     * Returns the current list. The background task swaps in a new list instead of changing this
     * one, so callers call again to see later changes.
     */
    public List<TPhotoComposeInfo> getComposeInfos() {
        return this.composeInfos;
    }

    public void refresh() {
        // Only a task in RUNNING state is cancelled, with interruption allowed; any earlier task
        // reference is then discarded before a new task is executed.
        if (this.fetchTask != null) {
            if (this.fetchTask.getStatus() == AsyncTask.Status.RUNNING) {
                this.fetchTask.cancel(true);
            }

            this.fetchTask = null;
        }

        this.fetchTask = new OnlineAdManager.FetchComposeInfoTask();
        this.fetchTask.execute(new Void[0]);
    }

    class FetchComposeInfoTask extends AsyncTask<Void, Integer, Integer> {
        private FetchComposeInfoTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The result is the list size after this attempt. It equals the earlier size when the
         * request or parsing fails.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            String serverUrl = ServerUrls.getMaterialsUrl();

            try {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(serverUrl);
                HttpParams myParam = httpclient.getParams();
                // Connecting and reading each time out after 2000 ms, so a slow server raises an
                // exception that is caught below.
                HttpConnectionParams.setConnectionTimeout(myParam, 2000);
                HttpConnectionParams.setSoTimeout(myParam, 2000);
                ResponseHandler responseHandler = new BasicResponseHandler();
                String downloadJson;
                try {
                    // BasicResponseHandler returns the body as a string and throws for status
                    // codes of 300 and above, which also ends in the catch.
                    downloadJson = (String) httpclient.execute(httpget, responseHandler);
                } finally {
                    // Shutting down the connection manager in finally releases the client's
                    // connections whether or not execute succeeds.
                    httpclient.getConnectionManager().shutdown();
                }
                JSONObject json = new JSONObject(downloadJson);
                // Only a status of "1", compared ignoring case, is treated as success; any other
                // status leaves the list unchanged without an exception.
                if (JsonUtils.getString(json, "status").toString().equalsIgnoreCase("1")) {
                    JSONArray composeInfoArray = JsonUtils.getJSONArray(json, "data");
                    ArrayList<TPhotoComposeInfo> freshInfos = new ArrayList<TPhotoComposeInfo>();

                    for (int i = 0; i < composeInfoArray.length(); ++i) {
                        JSONObject composeInfoJson = composeInfoArray.getJSONObject(i);
                        if (composeInfoJson != null) {
                            TPhotoComposeInfo ti = ComposeInfoParser.parse(composeInfoJson);
                            if (ti != null) {
                                ti.isDirectDownload = true;
                                // The ids string is fetched for each parsed entry and searched
                                // with contains, so an entry is left out whenever its delete tag
                                // occurs anywhere in that string.
                                String deletedAndHidden = AppDataManager.getInstance().getComposeManager().getDeleteAndHideInfoIds();
                                if (!deletedAndHidden.contains(ti.getDeleteTag())) {
                                    freshInfos.add(ti);
                                }
                            }
                        }
                    }

                    // An empty data array keeps the previous list, but a non-empty array whose
                    // entries are all unparsable or filtered out replaces it with an empty one.
                    // For example, 3 entries that are all hidden yield a result of 0.
                    if (composeInfoArray.length() > 0) {
                        OnlineAdManager.this.composeInfos = freshInfos;
                    }
                }
            } catch (Throwable e) {
                // Any failure, including malformed JSON, is only logged. The list keeps its
                // previous entries.
                e.printStackTrace();
                StaticFlurryEvent.logException(e);
            }

            // The field is read again here, so the count reflects whichever list is current after
            // this attempt.
            int itemCount = OnlineAdManager.this.composeInfos.size();
            Log.d(OnlineAdManager.this.logTag, OnlineAdManager.this.logTag + " " + OnlineAdManager.this.composeInfos.size());
            return Integer.valueOf(itemCount);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
        }

    }
}
