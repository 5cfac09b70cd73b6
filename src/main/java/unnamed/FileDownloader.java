/*
 * Fetches a URL on a new thread for each call and holds the whole body in memory. Every event
 * reaches the handler through a Handler on the main looper: onStart first, then onProgress for
 * each chunk read, then exactly one of onSuccess or onFailure. The address passes through
 * TServiceUrls.rebase before the connection opens, and the connection is disconnected whatever the
 * outcome.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calmedex.ResourceOnlineLibrary.TServiceUrls;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into memory on a background thread and reports to the handler on the main
 * thread (filter-group zips). The address goes through TServiceUrls.rebase, so the "obrora.server"
 * setting points it at the stand-in server.
 */
public class FileDownloader {

    /**
     * Milliseconds, used for both the connect and the read timeout. The worker thread reads the
     * field when it connects, so set it before download.
     */
    private int timeout = 30 * 1000;

    public void setTimeout(int timeoutMillis) {
        this.timeout = timeoutMillis;
    }

    public void download(Context context, final String url, final DownloadResponseHandler handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(TServiceUrls.rebase(url)).openConnection();
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    // Any status other than 200 fails with that code. For example, a 404 arrives
                    // as onFailure(404, "HTTP 404").
                    final int status = connection.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        fail(main, handler, status, "HTTP " + status);
                        return;
                    }
                    // getContentLength returns -1 when the server sends no length, so onProgress
                    // can receive a total of -1.
                    final long total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[16 * 1024];
                    int n;
                    long done = 0;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Copied into a final local because the posted Runnable runs later while
                        // done keeps growing. Reads may return less than the 16 KB buffer, so the
                        // steps vary; a 40960-byte body might report 16384, 32768 and 40960.
                        final long current = done;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onProgress(current, total);
                            }
                        });
                    }
                    in.close();
                    final byte[] data = out.toByteArray();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onSuccess(status, data);
                        }
                    });
                } catch (Exception e) {
                    // URL, network and I/O errors all end here with code -1. String.valueOf turns
                    // a null message into "null".
                    fail(main, handler, -1, String.valueOf(e.getMessage()));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private static void fail(Handler main, final DownloadResponseHandler handler, final int code, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onFailure(code, message);
            }
        });
    }
}
