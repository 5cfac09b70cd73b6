package unnamed;

/**
 * Callback of FileDownloader.download, called on the main thread: onStart, then onProgress as
 * bytes arrive, then onSuccess with the whole body or onFailure.
 */
public interface DownloadResponseHandler {

    void onStart();

    void onProgress(long downloadedBytes, long totalSize);

    void onSuccess(int statusCode, byte[] data);

    void onFailure(int errorCode, String errorMessage);
}
