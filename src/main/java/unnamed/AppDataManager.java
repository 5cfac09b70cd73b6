package unnamed;

import com.brinedor.global.TGlobalVar;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMagComposeManager;
import com.calmedex.imagelib.filter.TImageFilterManager;
import com.calmedex.model.res.TResInfo;

/**
 * The app's shared data: the template library (the compose manager TGlobalVar holds), the
 * filter manager, and what the current save/share flow carries between screens.
 */
public class AppDataManager {

    private static AppDataManager instance;

    /** The home-wall ad already received, if any. */
    public static HomeWallAd homeWall;

    /** The resource being shared (WeChat share-to-unlock). */
    public TResInfo shareResInfo;
    /** Analytics event of the flow the home screen started (PhotoSave_Mag, PhotoSave_Collage...). */
    public String saveSource;

    private TImageFilterManager filterManager;

    public static synchronized AppDataManager getInstance() {
        if (instance == null) {
            instance = new AppDataManager();
        }
        return instance;
    }

    /** Drops the shared data when the app exits. */
    public static synchronized void release() {
        instance = null;
        homeWall = null;
    }

    public TPhotoMagComposeManager getComposeManager() {
        return TGlobalVar.instance().magComposeManager();
    }

    public synchronized TImageFilterManager getFilterManager() {
        if (filterManager == null) {
            filterManager = new TImageFilterManager();
        }
        return filterManager;
    }
}
