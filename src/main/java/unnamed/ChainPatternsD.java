/*
 * Builds a fresh ArrayList of pattern rows by splitting one long literal on semicolons and
 * appending the pieces in the order written. Rows are comma-separated letters, for example
 * b,b,b,d,d,g, and are handed back as whole strings for the caller to interpret. No field or
 * shared state is involved, so each call is independent and returns equal content.
 */
package unnamed;

import java.util.ArrayList;

public class ChainPatternsD {
    public static ArrayList<String> getPatterns() {
        // The list starts with room for 100 entries, and that figure is a sizing hint, not a
        // limit.
        ArrayList<String> patterns = new ArrayList<>(100);
        // Each concatenated piece ends on a semicolon, so rows never straddle a line break. The
        // final row has no trailing semicolon, which keeps split from producing an empty last
        // entry.
        String[] array =
                ("b,b,b,d,d,g;b,b,d,b,d,g;b,b,g,b,d,d;b,b,g,d,b,d;b,d,b,b,d,g;b,d,d,b,b,g;"
                        + "b,d,d,g,b,b;d,b,b,b,d,g;d,b,d,b,b,g;d,b,d,g,b,b;g,b,b,b,d,d;g,b,b,d,b,d;"
                        + "g,b,d,b,b,d;g,b,d,d,b,b;g,d,b,b,b,d;g,d,b,d,b,b;b,b,b,f,d,d;b,b,d,f,b,d;"
                        + "b,b,d,f,d,b;b,b,f,b,d,d;b,b,f,d,b,d;b,b,f,d,d,b;b,d,b,f,b,d;b,d,b,f,d,b;"
                        + "b,d,d,b,f,b;b,d,d,f,b,b;b,d,f,b,b,d;b,f,b,b,d,d;b,f,b,d,b,d;b,f,d,b,b,d;"
                        + "b,f,d,d,b,b;d,b,b,f,b,d;d,b,b,f,d,b;d,b,d,b,f,b;d,b,d,f,b,b;d,b,f,b,b,d;"
                        + "d,f,b,b,b,d;d,f,b,d,b,b;d,f,d,b,b,b;f,b,b,b,d,d;f,b,b,d,b,d;f,b,d,b,b,d;"
                        + "f,b,d,d,b,b;f,d,b,b,b,d;f,d,b,d,b,b;f,d,d,b,b,b;a,d,e,a,d,c;a,d,e,d,a,c;"
                        + "a,e,d,a,d,c;c,a,d,e,a,d;c,a,d,e,d,a;c,a,e,d,a,d;c,d,a,e,a,d;c,d,a,e,d,a;"
                        + "c,d,e,a,d,a;c,e,a,d,a,d;c,e,a,d,d,a;c,e,d,a,a,d;c,e,d,a,d,a;d,a,e,a,d,c;"
                        + "d,a,e,d,a,c;d,e,a,d,a,c;e,a,d,a,d,c;e,a,d,d,a,c;e,d,a,a,d,c;e,d,a,d,a,c;"
                        + "a,a,d,c,d,d;d,d,d,d,g,g;d,d,g,d,d,g;d,d,g,g,d,d;g,d,d,d,d,g;g,d,d,g,d,d;"
                        + "g,g,d,d,d,d;d,f,d,d,d,g;f,d,d,d,d,g;g,d,f,d,d,d;g,f,d,d,d,d;a,a,d,d,d,c;"
                        + "a,d,a,c,d,d;a,d,a,d,d,c;c,a,a,d,d,d;c,a,d,a,d,d;c,d,a,a,d,d;c,d,d,a,a,d;"
                        + "c,d,d,a,d,a;c,d,d,d,a,a;d,a,a,c,d,d;d,a,a,d,d,c;d,d,a,a,d,c;d,d,a,d,a,c;"
                        + "d,d,c,a,a,d;d,d,c,a,d,a;d,d,c,d,a,a;d,d,d,a,a,c;a,a,b,d,g,g;b,a,a,d,g,g;"
                        + "b,d,a,a,g,g;d,b,a,a,g,g;g,a,a,b,d,g;g,b,a,a,d,g;g,b,d,a,a,g;g,d,b,a,a,g;"
                        + "g,g,a,a,b,d;g,g,b,a,a,d;g,g,b,d,a,a;g,g,d,b,a,a;a,a,f,b,d,g;a,a,f,d,b,g;"
                        + "b,f,a,a,d,g;b,f,d,a,a,g;d,f,a,a,b,g;d,f,b,a,a,g;f,a,a,b,d,g;f,a,a,d,b,g;"
                        + "f,b,a,a,d,g;f,b,d,a,a,g;f,d,a,a,b,g;f,d,b,a,a,g;g,a,a,f,b,d;g,a,a,f,d,b;"
                        + "g,b,f,a,a,d;g,b,f,d,a,a;g,d,f,a,a,b;g,d,f,b,a,a;g,f,a,a,b,d;g,f,a,a,d,b;"
                        + "g,f,b,a,a,d;g,f,b,d,a,a;g,f,d,a,a,b;g,f,d,b,a,a").split(";");
        // Appends in split order, so a row's list position follows its position in the literal.
        for (int i = 0; i < array.length; i++) {
            patterns.add(array[i]);
        }
        return patterns;
    }

}
