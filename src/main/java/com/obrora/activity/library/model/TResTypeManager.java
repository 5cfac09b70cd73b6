package com.obrora.activity.library.model;

import com.obrora.application.ObroRaApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import unnamed.JsonCacheStore;
import unnamed.ServerUrls;

/**
 * Keeps the server's list of template types (the local tags) fresh: checkOnlineTypeInfo asks the
 * server at most once per process and keeps a response that parsed in the JSON cache.
 */
public class TResTypeManager {

    /** The lowest type code; the library shows every type from here on. */
    public static final int KRES_MINIMAL = 0;

    public static final String CACHE_KEY = "json_resTypes";

    private static TResTypeManager instance;

    private boolean checked = false;

    public static synchronized TResTypeManager instance() {
        if (instance == null) {
            instance = new TResTypeManager();
        }
        return instance;
    }

    public void checkOnlineTypeInfo() {
        if (checked) {
            return;
        }
        checked = true;
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(10000);
        client.get(ServerUrls.getLocalTagsUrl(), null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (statusCode == 200 && response != null && response.length() > 0) {
                    JsonCacheStore cache = JsonCacheStore.getInstance(ObroRaApplication.appContext);
                    cache.remove(CACHE_KEY);
                    cache.putJson(CACHE_KEY, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failed check may be retried by a later call.
                checked = false;
            }
        });
    }
}
