package unnamed;

/**
 * Told which share target was picked: its key (e.g. "sync_facebook") and the view or data it
 * came with.
 */
public interface ShareActionListener {
    void onShareSelected(String key, Object shareView);
}
