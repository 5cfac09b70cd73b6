package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry of base sequence tables keyed by the sequence length. The constructor calls populate();
 * subclasses call super.populate() first and then put their tables.
 */
public abstract class AbstractPatternRegistry {

    protected Map<Integer, ArrayList<String>> tables;

    public AbstractPatternRegistry() {
        populate();
    }

    public void populate() {
        tables = new HashMap<Integer, ArrayList<String>>();
    }
}
