package unnamed;

import com.calmedex.globalstore.ShareImageData;

/**
 * The image the posting screen sends: reads what the share page stored in ShareImageData.
 */
public class ShareImageSource {
    private static final ShareImageSource instance = new ShareImageSource();

    public static ShareImageSource getInstance() {
        return instance;
    }

    public boolean isInMemory() {
        return ShareImageData.getInstance().isInMemory();
    }

    public byte[] getBytes() {
        return ShareImageData.getInstance().getData();
    }

    public String getFilePath() {
        return ShareImageData.getInstance().getFilename();
    }
}
