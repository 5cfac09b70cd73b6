package unnamed;

import opens.components.http.AsyncImageDownLoader;

/**
 * The image downloader the Prisma item view holds: the app's AsyncImageDownLoader.
 */
public class ImageDownloader extends AsyncImageDownLoader {
}
