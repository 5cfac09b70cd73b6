package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

/**
 * Unpacks a zip into a folder in the background, then calls back on the main thread.
 */
public class UnzipTask extends AsyncTask<Void, Void, Boolean> {

    public interface UnzipCallback {
        void onUnzipFinished();
    }

    /** Replace files that already exist in the folder. */
    public boolean overwrite;

    private final String zipPath;
    private final String folderPath;
    private final boolean flatten;
    private UnzipCallback callback;

    /**
     * @param flatten drop the folders inside the zip, so every file lands directly in folderPath
     */
    public UnzipTask(String zipPath, String folderPath, Context context, boolean flatten, boolean overwrite) {
        this.zipPath = zipPath;
        this.folderPath = folderPath;
        this.flatten = flatten;
        this.overwrite = overwrite;
    }

    public void setCallback(UnzipCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            ZipUtils.unzip(new File(zipPath), new File(folderPath), flatten, overwrite);
            return true;
        } catch (IOException e) {
            DebugLog.printStackTrace(e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (callback != null) {
            callback.onUnzipFinished();
        }
    }
}
