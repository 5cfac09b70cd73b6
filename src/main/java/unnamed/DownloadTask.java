/*
 * Runs one file download on an AsyncTask worker and reports a single int state to the callback on
 * the main thread. doInBackground decides the state and onPostExecute forwards it. A cancelled
 * task forwards CANCELLED instead of its result. The callback can be set at any time before the
 * task ends; with none set, the result is dropped.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.calmedex.utility.net.NetUtility;

import java.io.File;
import java.io.IOException;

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
        // An existing file counts as finished without any network use, unless overwrite is set.
        if (target.exists() && !overwrite) {
            return FINISHED;
        }
        // A null context skips the connectivity check and goes straight on to the download.
        if (context != null && !DensityUtil.isNetworkAvailable(context)) {
            return FAILED;
        }
        File folder = new File(folderPath);
        // The folder has to exist before the download writes the target; a failed mkdirs gives
        // FAILED.
        if (!folder.exists() && !folder.mkdirs()) {
            return FAILED;
        }
        try {
            NetUtility.download(url, target, 30000);
            return FINISHED;
        } catch (IOException e) {
            return FAILED;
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
        // The state argument is ignored; cancellation always reports CANCELLED.
        if (callback != null) {
            callback.onDownloadResult(CANCELLED);
        }
    }
}
