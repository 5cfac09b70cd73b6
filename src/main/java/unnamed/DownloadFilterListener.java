package unnamed;

import com.calmedex.model.res.TResInfo;

/**
 * Result of a BaseDownloadAssistant download: the parsed resource, or the failure and the
 * resource that was asked for.
 */
public interface DownloadFilterListener {
    void filterDownloadFinished(Object info);

    void filterDownloadFailed(int errorCode, TResInfo info);
}
