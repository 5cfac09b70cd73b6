/*
 * Fetches a URL's body as text on one background thread and delivers the result through a callback
 * on the thread whose Looper the Handler is bound to. download queues the work, downloadFromUrl
 * performs a GET and keeps the body only for status 200, and convertStreamToString joins the
 * body's lines. A null body or any thrown exception reaches the caller as onRequestError.
 */
package com.brinedor.adbuttonlib;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class TAdASyncItemsJsonRequest {
	
	
	public  static final String KFixedAdUrl =  "http://adserver.example/ads/index.php?m=Advertise&a=GetAndroidAD"; 

   	
	/**
	 * Milliseconds, applied only as the socket read timeout, not as a connect timeout.
	 */
	protected int timeout = 5000;
	
	/**
	 * A single thread, so queued requests run one at a time in submission order.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(1);
	/**
	 * new Handler() binds to the constructing thread's Looper, so this object must be created on a
	 * Looper thread and both callbacks run there.
	 */
	private final Handler handler = new Handler();
	
	public static interface requestCallback{
		public void onRequestSuccess(String jsonstring);
		public void onRequestError(Error error);
	}
	
	public void download(final String url, final  requestCallback callback) {
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					final String rtncontent = downloadFromUrl(url);
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Null covers a non-200 status, a missing entity, or an I/O failure
							// already caught inside downloadFromUrl.
							if (rtncontent== null) {
								final Error error = new Error("error");
								callback.onRequestError(error);
							}else {
								callback.onRequestSuccess(rtncontent);
							}
						}
					});
				} catch (Exception e) {
					final Error error = new Error("error");
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onRequestError(error);
						}
					});
				}
			}
		});
	}

    private  String downloadFromUrl(String urlString) {

        String contentString = null;
        HttpClient httpClient = new DefaultHttpClient();
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);

        try {
            HttpGet request = new HttpGet(urlString);
            HttpResponse response = httpClient.execute(request);
            Log.v("Mehtod_Get url:", urlString);
            if (response == null) {
                return contentString;
            }
            int responseCode = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            if (responseCode == 200 && entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent();
                    contentString = convertStreamToString(inputStream);
                } catch (IllegalStateException ex1) {
                    ex1.printStackTrace();
                } catch (IOException ex2) {
                    ex2.printStackTrace();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Runs on every path, including the early return for a null response, releasing the
            // client's connections.
            httpClient.getConnectionManager().shutdown();
        }
        return contentString;
    }
    
    private  String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = "";

		try {
			while ((line = reader.readLine()) != null) {
                // Each line, including the last, gets a trailing newline, so "a\r\nb" becomes
                // "a\nb\n".
                sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A read failure discards the partial text, so the caller sees an error rather than a
			// truncated body.
			return null;
		}finally {
			try {
				is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}		
			}
		return  sb.toString(); 
	}
	
	
}
