package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into folder/fileName in the background and reports on the main thread:
 * 1 finished, 0 cancelled, -1 failed.
 */
public class DownloadTask extends AsyncTask<Void, Void, Integer> {

    public interface DownloadCallback {
        void onDownloadResult(int state);
    }

    public static final int FINISHED = 1;
    public static final int CANCELLED = 0;
    public static final int FAILED = -1;

    /** Download again even when the file is already there. */
    public boolean overwrite;

    private final String url;
    private final String folderPath;
    private final String fileName;
    private final Context context;
    private DownloadCallback callback;

    public DownloadTask(String url, String folderPath, String fileName, Context context, boolean overwrite) {
        this.url = url;
        this.folderPath = folderPath;
        this.fileName = fileName;
        this.context = context;
        this.overwrite = overwrite;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        File target = new File(folderPath, fileName);
        if (target.exists() && !overwrite) {
            return FINISHED;
        }
        if (context != null && !DensityUtil2.isNetworkAvailable(context)) {
            return FAILED;
        }
        File folder = new File(folderPath);
        if (!folder.exists() && !folder.mkdirs()) {
            return FAILED;
        }
        File part = new File(folderPath, fileName + ".part");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return FAILED;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                if (isCancelled()) {
                    return CANCELLED;
                }
                out.write(buffer, 0, n);
            }
            out.close();
            out = null;
            target.delete();
            return part.renameTo(target) ? FINISHED : FAILED;
        } catch (IOException e) {
            return FAILED;
        } finally {
            close(in);
            close(out);
            part.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    protected void onPostExecute(Integer state) {
        if (callback != null) {
            callback.onDownloadResult(state);
        }
    }

    @Override
    protected void onCancelled(Integer state) {
        if (callback != null) {
            callback.onDownloadResult(CANCELLED);
        }
    }
}
