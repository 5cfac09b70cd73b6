/*
 * Polls a timestamp endpoint and broadcasts an intent when the server's update time for all
 * materials, or for recommended materials, differs from the one saved in the "config" shared
 * preferences. refresh() loads both saved times into fields and then issues an asynchronous GET.
 * The response handler overwrites the fields with server values and compares them with freshly
 * reread preferences. The shown code reads "lastupdatetime" and "newrecommendlastupdatetime" but
 * never writes them.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.obrora.application.ObroRaApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class OnlineUpdateChecker {
    /**
     * Double-checked locking on a volatile field lazily creates one shared instance.
     */
    private static volatile OnlineUpdateChecker instance = null;
    private String logTag = "TMagOnlineCheckManager";
    /**
     * Both times are kept as strings, with "0" meaning none is known; the same default is used
     * when a preference is missing.
     */
    private String lastUpdateTime = "0";
    private String recommendUpdateTime = "0";

    public static OnlineUpdateChecker getInstance() {
        if (instance == null) {
            synchronized (OnlineUpdateChecker.class) {
                if (instance == null) {
                    instance = new OnlineUpdateChecker();
                }
            }
        }

        return instance;
    }

    public void refresh() {
        // These loads set the fields, but the response handler replaces them with server values
        // before comparing, so they hold only until a response arrives.
        this.lastUpdateTime = this.loadLastUpdateTime();
        this.recommendUpdateTime = this.loadRecommendUpdateTime();
        this.requestUpdates();
    }

    private String loadLastUpdateTime() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = ObroRaApplication.appContext.getSharedPreferences("config", 0);
        String lastTime = sharedPreferences.getString("lastupdatetime", "0");
        return lastTime;
    }

    private String loadRecommendUpdateTime() {
        SharedPreferences sharedPreferences = ObroRaApplication.appContext.getSharedPreferences("config", 0);
        String recommendTime = sharedPreferences.getString("newrecommendlastupdatetime", "0");
        return recommendTime;
    }

    private void requestUpdates() {
        String serverUrl = ServerUrls.getTimestampUrl();
        AsyncHttpClient client = new AsyncHttpClient();
        // The connect timeout is 20000 ms. Failures reach onFailure, which ignores them, so a
        // failed poll sends no broadcast.
        client.setConnectTimeout(20000);
        client.get(serverUrl, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseJsonObject) {
                // Only HTTP 200 with status "1" and a data object is acted on. The two keys are
                // handled independently, so one response can send zero, one or both broadcasts.
                if (statusCode == 200) {
                    if (responseJsonObject != null) {
                        Object status = JsonUtils.getString(responseJsonObject, "status");
                        if (status.toString().equalsIgnoreCase("1")) {
                            JSONObject datajson = JsonUtils.getJSONObject(responseJsonObject, "data");
                            if (datajson != null) {
                                String updateTime;
                                if (datajson.has("all")) {
                                    updateTime = JsonUtils.getString(datajson, "all");
                                    // A null or empty value leaves the field unchanged and sends
                                    // nothing.
                                    if (updateTime != null && updateTime.length() > 0) {
                                        OnlineUpdateChecker.this.lastUpdateTime = updateTime;
                                        // A server value of "0" is never broadcast. Otherwise it
                                        // is compared, ignoring case, with the saved value; for
                                        // example, server "42" against saved "41" sends
                                        // ACTION_MAG_MATERIAL_NEW carrying "42".
                                        if (OnlineUpdateChecker.this.lastUpdateTime != null && !OnlineUpdateChecker.this.lastUpdateTime.equalsIgnoreCase("0")) {
                                            String localUpdateTime = OnlineUpdateChecker.this.loadLastUpdateTime();
                                            if (!OnlineUpdateChecker.this.lastUpdateTime.equalsIgnoreCase(localUpdateTime)) {
                                                Intent updateIntent = new Intent("ACTION_MAG_MATERIAL_NEW");
                                                updateIntent.putExtra("ACTION_MAG_MATERIAL_LASTUPDATETIME", OnlineUpdateChecker.this.lastUpdateTime);
                                                ObroRaApplication.appContext.sendBroadcast(updateIntent);
                                            }
                                        }
                                    }
                                }

                                if (datajson.has("expend")) {
                                    updateTime = JsonUtils.getString(datajson, "expend");
                                    if (updateTime != null && updateTime.length() > 0) {
                                        OnlineUpdateChecker.this.recommendUpdateTime = updateTime;
                                        // The "expend" key follows the same rule and broadcasts
                                        // ACTION_RECOMMEND_MATERIAL_NEW with the recommended time
                                        // as its extra.
                                        if (OnlineUpdateChecker.this.recommendUpdateTime != null && !OnlineUpdateChecker.this.recommendUpdateTime.equalsIgnoreCase("0")) {
                                            String localRecommendUpdateTime = OnlineUpdateChecker.this.loadRecommendUpdateTime();
                                            if (!OnlineUpdateChecker.this.recommendUpdateTime.equalsIgnoreCase(localRecommendUpdateTime)) {
                                                Log.v(OnlineUpdateChecker.this.logTag, OnlineUpdateChecker.this.logTag + "recommend updateTime String:" + OnlineUpdateChecker.this.recommendUpdateTime);
                                                Intent updateIntent = new Intent("ACTION_RECOMMEND_MATERIAL_NEW");
                                                updateIntent.putExtra("ACTION_RECOMMEND_MATERIAL_LASTUPDATETIME", OnlineUpdateChecker.this.recommendUpdateTime);
                                                ObroRaApplication.appContext.sendBroadcast(updateIntent);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }

        });
    }

}
