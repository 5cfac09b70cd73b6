/*
 * Fetches a URL's body as text on a two-thread pool and reports it, tagged with the current
 * download type, to a callback that runs through a Handler on the thread that built the loader.
 * download runs downloadFromUrl in the pool, and downloadFromUrl reads the body line by line with
 * convertStreamToString. A null result becomes onRequestError, and any other result becomes
 * onRequestSuccess. cancelDownload shuts the pool down, after which the executor rejects further
 * download calls.
 */
package opens.components.http;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncOnlineResDownLoader {
    /**
     * Read by the posted callbacks when they run, not captured at submit time, so a setDownType
     * call between submission and delivery changes the type reported.
     */
    private EOnlineDownType downType;
    /**
     * Milliseconds, used only as the connect timeout.
     */
    protected int timeout = 5000;
    private ExecutorService executorService = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler();

    public void setDownType(EOnlineDownType downType) {
        this.downType = downType;
    }

    /**
     * shutdown lets tasks already submitted finish and post their results; it does not interrupt
     * them.
     */
    public void cancelDownload() {
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    public interface DownloadOnlineResCallback {
        void onRequestSuccess(EOnlineDownType downType, String body);

        void onRequestError(EOnlineDownType downType, Error error);
    }

    public void download(final String requestUrl, final DownloadOnlineResCallback callback) {
        executorService.submit(new Runnable() {
            public void run() {
                try {
                    final String rtncontent = downloadFromUrl(requestUrl);
                    handler.post(new Runnable() {
                        public void run() {
                            // A failed request, a non-200 status and a read error all arrive as
                            // null; an empty 200 body gives "" and is reported as success.
                            if (rtncontent == null) {
                                Error e = new Error("error");
                                callback.onRequestError(downType, e);
                            } else {
                                callback.onRequestSuccess(downType, rtncontent);
                            }
                        }
                    });
                } catch (Exception e) {
                    final Error error = new Error("error");
                    handler.post(new Runnable() {
                        public void run() {
                            callback.onRequestError(downType, error);
                        }
                    });
                }
            }
        });
    }

    private String downloadFromUrl(String urlStr) {
        String contentString = null;
        try {
            InputStream in = null;

            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //请求超时
            conn.setConnectTimeout(timeout);
            int rsCode = conn.getResponseCode();
            if (rsCode == 200) {
                in = conn.getInputStream();
            }
            // 判断请求是否成功
            if (rsCode == 200 && in != null) {
                try {
                    contentString = convertStreamToString(in);
                } catch (IllegalStateException stateException) {
                    stateException.printStackTrace();
                } catch (Exception readException) {
                    readException.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentString;
    }

    /**
     * 把输入流转化为String字符串
     */
    private String convertStreamToString(InputStream is) {
        // Decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                // Line breaks are normalised to "\n" and one is appended after every line, so a
                // body "a\r\nb" becomes "a\nb\n".
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
