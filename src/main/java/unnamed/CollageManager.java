package unnamed;

/**
 * The collage manager singleton the JalmeTro screen holds (the layout data itself is in
 * com.jalmetro.activity.model.data.CollageDataManager).
 */
public class CollageManager {

    private static CollageManager instance;

    private CollageManager() {
    }

    public static synchronized CollageManager getInstance() {
        if (instance == null) {
            instance = new CollageManager();
        }
        return instance;
    }
}
