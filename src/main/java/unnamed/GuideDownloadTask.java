package unnamed;

/** Download of the guide package offered on the home screen; its listener hears the status. */
public class GuideDownloadTask {

    public interface Listener {
        void onDownloadStatusChanged(int status);
    }
}
