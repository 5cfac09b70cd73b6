package com.brinedor.http;

import android.content.Context;

import com.brinedor.comlib.util.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            error = e;
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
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
