/*
 * Caches typefaces, creating each family and style pair only once.
 */
package unnamed;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces by family name and style, created once and reused.
 */
public class TypefaceCache {

    /**
     * A plain HashMap, used only inside the synchronized method.
     */
    private static final Map<String, Typeface> cache = new HashMap<String, Typeface>();

    public static synchronized Typeface getTypeface(String familyName, int style) {
        // The key joins the family and the style, for example "serif#1" for serif bold, so each
        // style of a family has its own entry.
        String key = familyName + "#" + style;
        Typeface typeface = cache.get(key);
        if (typeface == null) {
            // The first request for a key creates the typeface; later requests get that same
            // object.
            typeface = Typeface.create(familyName, style);
            cache.put(key, typeface);
        }
        return typeface;
    }
}
