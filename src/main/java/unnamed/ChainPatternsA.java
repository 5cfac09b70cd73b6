/*
 * Supplies a fixed list of pattern strings, built by splitting one long string literal on
 * semicolons and copying the pieces in order into a new ArrayList. Each piece is a comma-separated
 * row of letters, such as b,a,a,b,b,a,a,a,e,d,a,d, and is returned whole rather than split into
 * letters. The class holds no state, so repeated calls build independent lists with the same
 * content.
 */
package unnamed;

import java.util.ArrayList;

public class ChainPatternsA {

    /**
     * Every call allocates a new list, so a caller may add to or remove from its copy without
     * changing what the next call returns. The capacity of 100 is only a starting size, and the
     * list grows if more entries arrive.
     */
    public static ArrayList<String> getPatterns() {
        ArrayList<String> patterns = new ArrayList<>(100);
        // The adjacent literals are joined into one string before split runs, so a semicolon at
        // the end of one line still separates it from the row on the following line. String.split
        // drops trailing empty strings, and since the literal ends without a semicolon no empty
        // row is produced.
        String[] array = ("b,a,a,b,b,a,a,a,e,d,a,d;b,a,a,b,b,d,d,a,e,a,a,a;"
                + "b,a,a,b,b,d,d,e,a,a,a,a;b,a,a,b,b,d,e,a,a,a,a,d;"
                + "b,a,a,b,b,d,e,a,a,a,d,a;b,a,a,b,b,d,e,a,d,a,a,a;"
                + "b,a,a,b,b,d,e,d,a,a,a,a;b,a,a,b,b,e,a,a,a,a,d,d;"
                + "b,a,a,b,b,e,a,d,a,a,a,d;b,a,a,b,b,e,a,d,a,a,d,a;"
                + "b,a,a,b,b,e,a,d,a,d,a,a;b,a,a,b,d,a,a,a,e,b,a,d;"
                + "b,a,a,b,d,a,a,b,a,e,a,d;b,a,a,b,d,a,a,b,e,a,a,d;"
                + "b,a,a,b,d,a,a,b,e,a,d,a;b,a,a,b,d,a,a,d,a,b,e,a;"
                + "b,a,a,b,d,a,a,d,a,e,b,a;b,a,a,b,d,a,a,d,b,a,e,a;"
                + "b,a,a,b,b,d,a,e,d,a,a,a;b,a,a,b,b,d,a,e,a,a,a,d;"
                + "b,a,a,b,b,d,a,d,e,a,a,a;b,a,a,b,b,a,a,d,a,e,a,d;"
                + "b,a,a,b,b,a,a,d,a,e,d,a;b,a,a,b,b,a,a,d,e,a,d,a;"
                + "b,a,a,b,b,a,a,e,a,d,a,d;b,a,a,b,b,a,a,e,a,d,d,a;"
                + "b,a,a,b,b,a,a,e,d,a,a,d;b,a,a,b,b,a,a,e,d,a,d,a;"
                + "b,a,a,b,b,a,e,a,a,a,d,d;b,a,a,b,b,a,e,a,d,a,a,d;"
                + "b,a,a,b,b,a,e,a,d,a,d,a;b,a,a,b,b,a,e,a,d,d,a,a;"
                + "b,a,a,b,b,a,e,d,a,a,a,d;b,a,a,b,b,a,e,d,a,a,d,a;"
                + "b,a,a,b,b,a,e,d,a,d,a,a;b,a,a,b,b,d,a,a,a,e,a,d;"
                + "b,a,a,b,b,d,a,a,a,e,d,a;b,a,a,b,b,d,a,a,e,a,d,a;"
                + "b,a,a,b,d,a,a,d,b,e,a,a;b,a,a,b,d,a,a,d,e,a,b,a;"
                + "b,a,a,b,d,a,a,d,e,b,a,a;b,a,a,b,d,a,e,d,a,b,a,a;"
                + "b,a,a,b,d,b,a,a,a,e,a,d;b,a,a,b,d,b,a,a,a,e,d,a;"
                + "b,a,a,b,d,b,a,a,e,a,d,a;b,a,a,b,d,b,a,e,a,a,a,d;"
                + "b,a,a,b,d,b,a,e,a,a,d,a;b,a,a,b,d,b,a,e,a,d,a,a;"
                + "b,a,a,b,d,b,d,a,e,a,a,a;b,a,a,b,d,b,d,e,a,a,a,a;"
                + "b,a,a,b,d,b,e,a,a,a,a,d;b,a,a,b,d,b,e,a,a,a,d,a;"
                + "b,a,a,b,d,b,e,a,a,d,a,a;b,a,a,b,d,d,a,a,a,b,e,a;"
                + "b,a,a,b,d,d,a,a,a,e,b,a;b,a,a,b,d,d,a,a,b,a,e,a;"
                + "b,a,a,b,d,d,a,a,b,e,a,a;b,a,a,b,d,d,a,a,e,a,b,a;"
                + "b,a,a,b,d,a,e,b,a,d,a,a;b,a,a,b,d,a,e,b,a,a,d,a;"
                + "b,a,a,b,d,a,e,b,a,a,a,d;b,a,a,b,d,a,a,e,a,b,a,d;"
                + "b,a,a,b,d,a,b,a,a,e,a,d;b,a,a,b,d,a,b,a,a,e,d,a;"
                + "b,a,a,b,d,a,b,a,e,a,a,d;b,a,a,b,d,a,b,a,e,a,d,a;"
                + "b,a,a,b,d,a,b,e,a,a,a,d;b,a,a,b,d,a,b,e,a,a,d,a;"
                + "b,a,a,b,d,a,b,e,a,d,a,a;b,a,a,b,d,a,d,a,a,b,e,a;"
                + "b,a,a,b,d,a,d,a,a,e,b,a;b,a,a,b,d,a,d,a,b,a,e,a;"
                + "b,a,a,b,d,a,d,a,b,e,a,a;b,a,a,b,d,a,d,a,e,a,b,a;"
                + "b,a,a,b,d,a,d,a,e,b,a,a;b,a,a,b,d,a,d,e,a,b,a,a;"
                + "b,a,a,b,d,a,d,e,b,a,a,a;b,a,a,b,d,a,e,a,a,a,b,d;"
                + "b,a,a,b,d,d,a,a,e,b,a,a;b,a,a,b,b,a,a,a,d,e,d,a;"
                + "b,a,a,a,a,e,a,d,a,b,b,d;b,a,a,a,e,a,d,b,d,b,a,a;"
                + "b,a,a,a,e,a,d,d,a,a,b,b;b,a,a,a,e,a,d,d,b,b,a,a;"
                + "b,a,a,a,e,b,a,a,a,b,d,d;b,a,a,a,e,b,a,a,a,d,b,d;"
                + "b,a,a,a,e,b,a,b,a,a,d,d;b,a,a,a,e,b,a,b,d,a,a,d;"
                + "b,a,a,a,e,b,a,b,d,a,d,a;b,a,a,a,e,b,a,b,d,d,a,a;"
                + "b,a,a,a,e,b,a,d,a,a,b,d;b,a,a,a,e,b,a,d,b,a,a,d;"
                + "b,a,a,a,e,b,a,d,b,d,a,a;b,a,a,a,e,b,a,d,d,b,a,a;"
                + "b,a,a,a,e,d,a,a,a,b,b,d;b,a,a,a,e,d,a,a,a,d,b,b;"
                + "b,a,a,a,e,d,a,a,d,a,b,b;b,a,a,a,e,d,a,b,a,a,b,d;"
                + "b,a,a,a,e,a,d,b,b,d,a,a;b,a,a,a,e,a,d,b,b,a,d,a")
                        .split(";");
        // Copies entries in their split order, so the list order matches the order written in the
        // literal.
        for (int i = 0; i < array.length; i++) {
            patterns.add(array[i]);
        }
        return patterns;
    }

}
