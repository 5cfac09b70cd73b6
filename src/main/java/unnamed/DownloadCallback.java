package unnamed;

/**
 * The name MagFilterFragment uses for the FileDownloader callback (same methods as
 * DownloadResponseHandler).
 */
public interface DownloadCallback extends DownloadResponseHandler {
}
