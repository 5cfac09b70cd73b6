package com.brinedor.http;

import android.content.Context;

import com.brinedor.comlib.util.AsyncTask;
import com.calmedex.utility.net.NetUtility;


/**
 * GETs a url off the main thread and hands the response body (a JSON string) to the listener. A
 * status other than 200, or a network error, goes to the failure callback; a cancelled task
 * reports nothing.
 */
public class HttpNormalJsonRequestTask extends AsyncTask<Void, Void, String> {

    private static final int TIMEOUT = 15 * 1000;

    private final Context context;
    private final String url;
    private HttpNormalTaskRequestListener listener;
    private Exception error;

    public HttpNormalJsonRequestTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void setListener(HttpNormalTaskRequestListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            return new String(NetUtility.httpGet(url, TIMEOUT), "UTF-8");
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener == null || isCancelled()) {
            return;
        }
        if (error != null) {
            listener.HttpNormalTaskDidFailedStatus(error);
        } else {
            listener.HttpNormalTaskDidFinishLoad(result);
        }
    }
}
