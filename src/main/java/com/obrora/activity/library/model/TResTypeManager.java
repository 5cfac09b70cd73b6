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
 * server and keeps a response that parsed in the JSON cache; a failed request leaves the cache as
 * it was.
 */
public class TResTypeManager {

    /** The lowest type code; the library shows every type from here on. */
    public static final int KRES_MINIMAL = 0;

    public static final String CACHE_KEY = "json_resTypes";

    private static TResTypeManager instance;

    public static synchronized TResTypeManager instance() {
        if (instance == null) {
            instance = new TResTypeManager();
        }
        return instance;
    }

    public void checkOnlineTypeInfo() {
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
        });
    }
}
