package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.calmedex.ResourceOnlineLibrary.EOnlineResType;
import com.calmedex.ResourceOnlineLibrary.FileManager;
import com.calmedex.model.res.TResInfo;
import com.calmedex.utility.net.NetUtility;

import java.io.File;
import java.util.ArrayList;

/**
 * Downloads the files of one online resource into the folder of its EOnlineResType (each under
 * the name after the url's last '/'), then lets the subclass build the resource. A failed file
 * reports filterDownloadFailed to the listener.
 */
public abstract class BaseDownloadAssistant {
    public static final int ERROR_DOWNLOAD = 1;

    protected boolean started;
    protected DownloadFilterListener listener;
    public TResInfo resInfo;
    protected int timeout = 10000;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected abstract EOnlineResType getResType();

    public abstract void startDownload(DownloadFilterListener listener);

    protected abstract void onDownloadFinished();

    protected abstract ArrayList<Object> extractImageUrls(String jsonString);

    protected abstract Object parseComposeInfo(String jsonString);

    protected abstract ArrayList<Object> collectExtraUrls(DownloadRequest request);

    protected abstract Object buildExtraInfo(DownloadRequest request);

    /**
     * Fetches the urls on a worker thread; files already stored are not fetched again. Then
     * onDownloadFinished runs on the main thread, or the listener hears of the failure. A null
     * list finishes at once.
     */
    protected void downloadUrls(final ArrayList<Object> urls) {
        new Thread() {
            @Override
            public void run() {
                boolean ok = true;
                if (urls != null) {
                    File dir = FileManager.getInstance().getOnlineResDir(getResType());
                    for (Object url : urls) {
                        if (!fetch(String.valueOf(url), dir)) {
                            ok = false;
                            break;
                        }
                    }
                }
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        started = false;
                        if (success) {
                            onDownloadFinished();
                        } else if (listener != null) {
                            listener.filterDownloadFailed(ERROR_DOWNLOAD, resInfo);
                        }
                    }
                });
            }
        }.start();
    }

    private boolean fetch(String url, File dir) {
        File target = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        if (target.exists()) {
            return true;
        }
        try {
            NetUtility.download(url, target, timeout);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
