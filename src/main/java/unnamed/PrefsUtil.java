package unnamed;

/**
 * The preference store (FilterSelectionStore) under the name these callers import.
 */
public class PrefsUtil extends FilterSelectionStore {
}
