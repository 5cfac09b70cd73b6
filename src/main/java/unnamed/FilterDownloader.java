/*
 * Downloads each online filter with FileDownloader and writes the bytes to files/filters, naming
 * the file after the last path segment of its URL. It then reports success or failure for each
 * filter to the callback. Each download runs on its own thread, so results may come back in any
 * order.
 */
package unnamed;

import android.content.Context;

import com.brinedor.ad.ApplicationState;
import com.calmedex.model.res.TResInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Downloads the files of online filters (TResInfo.dlUrl) into files/filters/<name>, and tells the
 * listener of each result.
 */
public class FilterDownloader {

    private DownloadFilterListener callback;

    public void setCallback(DownloadFilterListener callback) {
        this.callback = callback;
    }

    /** Downloads every filter in the list that has a download address. */
    public void downloadFilters(ArrayList<Object> filters) {
        for (Object filter : filters) {
            // Entries that are not TResInfo, or whose dlUrl is null or empty, are skipped and get
            // no callback.
            if (filter instanceof TResInfo && ((TResInfo) filter).dlUrl != null && ((TResInfo) filter).dlUrl.length() > 0) {
                downloadFilter((TResInfo) filter);
            }
        }
    }

    public void downloadFilter(final TResInfo res) {
        final Context context = ApplicationState.getmContext();
        new FileDownloader().download(context, res.dlUrl, new DownloadResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long downloadedBytes, long totalSize) {
            }

            @Override
            public void onSuccess(int statusCode, byte[] data) {
                try {
                    File dir = new File(context.getFilesDir(), "filters");
                    dir.mkdirs();
                    // For example, a URL ending in "/res/f12.zip" is saved as filters/f12.zip. An
                    // existing file with that name is overwritten.
                    FileOutputStream out = new FileOutputStream(new File(dir, new File(res.dlUrl).getName()));
                    try {
                        out.write(data);
                    } finally {
                        out.close();
                    }
                    if (callback != null) {
                        callback.filterDownloadFinished(res);
                    }
                } catch (Exception e) {
                    // A write error goes through the same onFailure path with code -1, so the
                    // callback cannot tell it apart from a download failure.
                    onFailure(-1, e.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.filterDownloadFailed(errorCode, res);
                }
            }
        });
    }
}
