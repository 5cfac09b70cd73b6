package unnamed;

import com.calmedex.ResourceOnlineLibrary.EOnlineResType;
import com.calmedex.ResourceOnlineLibrary.TOnlineResOperationInterface;
import com.calmedex.model.res.TResInfo;

/**
 * Base of a manager of one kind of online resource: refresh its list (update) and download one
 * resource. It listens to its downloader's results, which subclasses may take.
 */
public abstract class ResourceManagerBase implements DownloadFilterListener {

    /** The name of a resource type, as in intents' TYPE_MATERIAL and the folders of FileManager. */
    public static String getStringByResType(EOnlineResType type) {
        return TOnlineResOperationInterface.getStringByResType(type);
    }

    public abstract void update();

    public abstract void downloadRes(TResInfo res);

    @Override
    public void filterDownloadFinished(Object info) {
    }

    @Override
    public void filterDownloadFailed(int errorCode, TResInfo info) {
    }
}
