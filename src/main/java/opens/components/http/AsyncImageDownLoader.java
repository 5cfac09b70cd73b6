/*
 * Fetches a URL's body as bytes on a three-thread pool and hands the outcome to a callback that
 * runs, through a Handler, on the thread that built the loader. download submits a task that calls
 * downloadFromUrl and then posts either downLoaded or downLoadedError. downloadFromUrl can also be
 * called directly, and it blocks the caller until the fetch ends. Failures inside the fetch are
 * logged and become a null result, which the callback path reports as an error.
 */
package opens.components.http;

import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageDownLoader {
    private static String TAG = "AsyncImageDownLoader";
    /**
     * Milliseconds, applied to both the connect timeout and the read timeout of every request.
     */
    protected int timeout = 10000;
    private static final int MAX_RETRIES = 2;
    /**
     * At most three downloads run at once; later calls wait in the pool's queue.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(3);
    /**
     * Created without a Looper argument, so it posts to the looper of the thread constructing this
     * object, which must have one; both callbacks run there.
     */
    private final Handler handler = new Handler();

    public interface DownloadCallback {
        void downLoaded(final String url, byte[] dataBytes);

        void downLoadedError(Exception e);
    }

    /**
     * Returns null at once; the bytes arrive later through the callback on the handler's thread.
     */
    public byte[] download(final String url, final DownloadCallback callback) {
        executorService.submit(new Runnable() {
            public void run() {
                try {
                    final byte[] result = downloadFromUrl(url);
                    handler.post(new Runnable() {
                        public void run() {
                            // downloadFromUrl logs and swallows its own failures, non-200
                            // responses included, so they surface here as null and are reported
                            // with a message-less RuntimeException.
                            if (result == null) {
                                Log.v(TAG, TAG + " download handler result is null");
                                Exception e = new RuntimeException();
                                callback.downLoadedError(e);
                            } else {
                                callback.downLoaded(url, result);
                            }
                        }
                    });
                } catch (Exception e) {
                    final Exception error = new RuntimeException(e);
                    handler.post(new Runnable() {
                        public void run() {
                            Log.v(TAG, TAG + " download handler result is Error");
                            callback.downLoadedError(error);
                        }
                    });
                }
            }
        });

        return null;
    }

    public byte[] downloadFromUrl(String urlStr) {
        return downloadFromUrl(urlStr, 0);
    }

    private byte[] downloadFromUrl(String urlStr, int reentryCount) {
        byte[] dataArr = null;
        try {
            InputStream in = null;

            Log.v(TAG, TAG + " url:" + urlStr);
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // 请求超时
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            int rsCode = conn.getResponseCode();
            // Only status 200 counts as success; any other code, including other 2xx codes,
            // disconnects and yields null.
            if (rsCode == 200) {
                in = conn.getInputStream();
            }
            // 判断请求是否成功
            if (rsCode == 200 && in != null) {
                byte[] data = null;
                try {
                    ByteArrayOutputStream bmpStream = new ByteArrayOutputStream();

                    byte[] buffer = new byte[4096];
                    int cursor = 0;
                    // Each read fills at most 4096 bytes, so a 10000-byte body could arrive as
                    // 4096, 4096 and 1808 bytes before -1 ends the loop.
                    while ((cursor = in.read(buffer)) != -1) {
                        bmpStream.write(buffer, 0, cursor);
                    }
                    data = bmpStream.toByteArray();
                    dataArr = data;
                    bmpStream.close();
                    in.close();
                } catch (IllegalStateException stateException) {
                    stateException.printStackTrace();
                } catch (Exception readException) {
                    readException.printStackTrace();
                } finally {
                    try {
                        in.close();
                    } catch (Exception closeException) {
                        closeException.printStackTrace();
                    }
                    conn.disconnect();
                }
            } else {
                conn.disconnect();
            }
        } catch (EOFException eof) {
            // Retries only on an EOFException raised outside the read loop, at most MAX_RETRIES
            // times for each call.
            if (reentryCount < MAX_RETRIES) {
                Log.v(TAG, TAG + " download handle retry");
                dataArr = downloadFromUrl(urlStr, reentryCount + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataArr;
    }
}
