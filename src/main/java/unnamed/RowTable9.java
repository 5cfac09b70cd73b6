/*
 * Builds the fixed list of nine-letter rows that TableRegistry2.populate stores in tables under
 * key 9. loadRows keeps no state: each call allocates a fresh ArrayList, appends the literal rows
 * in a fixed order and returns it, so the caller owns the list. Each row is nine single lowercase
 * letters separated by commas without spaces. The rows fall into four runs, and each run shares
 * one mix of letters.
 */
package unnamed;

import java.util.ArrayList;

/**
 * @class RowTable9
 * @brief The {@code RowTable9} class builds an {@link ArrayList<String>}
 *        containing each row of the 9 length table.
 */
public class RowTable9 {

    /**
     * @brief Build the 9 length rows
     *        <p>
     *        (format: comma-separated elements)
     *        </p>
     * @return {@link ArrayList <String>} of the base sequences
     */
    public static ArrayList<String> loadRows() {
        // Create the array
        ArrayList<String> t = new ArrayList<>();

        // Add all rows formatted in a comma-separated string
        t.add("a,a,a,e,a,a,a,b,b");
        // With the row above, this starts the first run, 62 rows through e,b,a,a,b,a,a,a,a, each
        // made of six a, two b and one e. The rows are in strictly ascending alphabetical order,
        // so none repeats, and a new row with the same mix should go where that order puts it.
        t.add("a,a,a,e,b,a,b,a,a");
        t.add("a,a,b,a,a,a,b,e,a");
        t.add("a,a,b,a,a,a,e,b,a");
        t.add("a,a,b,a,a,b,a,e,a");
        t.add("a,a,b,a,a,b,e,a,a");
        t.add("a,a,b,a,a,e,a,b,a");
        t.add("a,a,b,a,a,e,b,a,a");
        t.add("a,a,b,a,e,a,b,a,a");
        t.add("a,a,b,b,a,e,a,a,a");
        t.add("a,a,b,b,e,a,a,a,a");
        t.add("a,a,b,e,a,a,b,a,a");
        t.add("a,a,b,e,a,b,a,a,a");
        t.add("a,a,e,a,a,a,a,b,b");
        t.add("a,a,e,a,b,a,b,a,a");
        t.add("a,b,a,a,a,a,b,e,a");
        t.add("a,b,a,a,a,a,e,b,a");
        t.add("a,b,a,a,a,b,a,e,a");
        t.add("a,b,a,a,a,b,e,a,a");
        t.add("a,b,a,a,a,e,a,b,a");
        t.add("a,b,a,a,a,e,b,a,a");
        t.add("a,b,a,a,e,a,b,a,a");
        t.add("a,b,a,a,e,b,a,a,a");
        t.add("a,b,a,e,a,a,b,a,a");
        t.add("a,b,a,e,a,b,a,a,a");
        t.add("a,b,e,a,a,a,b,a,a");
        t.add("a,b,e,a,a,b,a,a,a");
        t.add("a,b,e,a,b,a,a,a,a");
        t.add("a,e,a,a,a,a,a,b,b");
        t.add("a,e,a,a,a,b,b,a,a");
        t.add("a,e,b,a,a,a,b,a,a");
        t.add("a,e,b,a,a,b,a,a,a");
        t.add("a,e,b,a,b,a,a,a,a");
        t.add("b,a,a,a,a,a,b,e,a");
        t.add("b,a,a,a,a,a,e,b,a");
        t.add("b,a,a,a,a,b,a,e,a");
        t.add("b,a,a,a,a,b,e,a,a");
        t.add("b,a,a,a,a,e,a,b,a");
        t.add("b,a,a,a,a,e,b,a,a");
        t.add("b,a,a,a,e,a,b,a,a");
        t.add("b,a,a,a,e,b,a,a,a");
        t.add("b,a,a,b,a,e,a,a,a");
        t.add("b,a,a,b,e,a,a,a,a");
        t.add("b,a,a,e,a,b,a,a,a");
        t.add("b,a,e,a,a,a,b,a,a");
        t.add("b,a,e,a,a,b,a,a,a");
        t.add("b,a,e,a,b,a,a,a,a");
        t.add("b,b,a,a,a,e,a,a,a");
        t.add("b,b,a,a,e,a,a,a,a");
        t.add("b,b,a,e,a,a,a,a,a");
        t.add("b,b,e,a,a,a,a,a,a");
        t.add("b,e,a,a,a,a,b,a,a");
        t.add("b,e,a,a,a,b,a,a,a");
        t.add("b,e,a,a,b,a,a,a,a");
        t.add("e,a,a,a,a,a,a,b,b");
        t.add("e,a,a,a,a,b,b,a,a");
        t.add("e,a,b,a,a,a,b,a,a");
        t.add("e,a,b,a,a,b,a,a,a");
        t.add("e,a,b,a,b,a,a,a,a");
        t.add("e,b,a,a,a,a,b,a,a");
        t.add("e,b,a,a,a,b,a,a,a");
        t.add("e,b,a,a,b,a,a,a,a");
        // Second run, also 62 strictly ascending rows, through d,b,b,a,a,a,a,a,a: six a, two b and
        // one d, with no e. Having d instead of e keeps every row here distinct from the first
        // run, so the list as a whole has no duplicates.
        t.add("a,a,a,a,a,a,b,b,d");
        t.add("a,a,a,a,a,a,d,b,b");
        t.add("a,a,a,a,a,d,a,b,b");
        t.add("a,a,a,a,b,a,a,b,d");
        t.add("a,a,a,a,b,b,a,a,d");
        t.add("a,a,a,a,b,b,a,d,a");
        t.add("a,a,a,a,b,b,d,a,a");
        t.add("a,a,a,a,b,d,b,a,a");
        t.add("a,a,a,a,d,a,a,b,b");
        t.add("a,a,a,a,d,b,b,a,a");
        t.add("a,a,b,a,a,a,a,b,d");
        t.add("a,a,b,a,a,b,a,a,d");
        t.add("a,a,b,a,a,b,d,a,a");
        t.add("a,a,b,a,a,d,b,a,a");
        t.add("a,a,b,b,a,a,a,a,d");
        t.add("a,a,b,b,a,a,a,d,a");
        t.add("a,a,b,b,a,a,d,a,a");
        t.add("a,a,b,b,d,a,a,a,a");
        t.add("a,a,b,d,a,a,b,a,a");
        t.add("a,a,b,d,a,b,a,a,a");
        t.add("a,a,b,d,b,a,a,a,a");
        t.add("a,a,d,a,a,a,a,b,b");
        t.add("a,a,d,a,a,b,b,a,a");
        t.add("a,a,d,b,a,a,b,a,a");
        t.add("a,a,d,b,b,a,a,a,a");
        t.add("a,b,a,a,a,a,a,b,d");
        t.add("a,b,a,a,a,b,a,a,d");
        t.add("a,b,a,a,a,b,d,a,a");
        t.add("a,b,a,a,a,d,b,a,a");
        t.add("a,d,a,a,a,a,a,b,b");
        t.add("a,d,a,a,a,b,b,a,a");
        t.add("a,d,a,b,a,a,b,a,a");
        t.add("a,d,a,b,b,a,a,a,a");
        t.add("b,a,a,a,a,a,a,b,d");
        t.add("b,a,a,a,a,b,a,a,d");
        t.add("b,a,a,a,a,b,d,a,a");
        t.add("b,a,a,a,a,d,b,a,a");
        t.add("b,a,a,b,a,a,a,a,d");
        t.add("b,a,a,b,a,a,a,d,a");
        t.add("b,a,a,b,a,a,d,a,a");
        t.add("b,a,a,b,d,a,a,a,a");
        t.add("b,a,a,d,a,a,b,a,a");
        t.add("b,a,a,d,a,b,a,a,a");
        t.add("b,a,a,d,b,a,a,a,a");
        t.add("b,b,a,a,a,a,a,a,d");
        t.add("b,b,a,a,a,a,a,d,a");
        t.add("b,b,a,a,a,a,d,a,a");
        t.add("b,b,a,a,d,a,a,a,a");
        t.add("b,b,a,d,a,a,a,a,a");
        t.add("b,b,d,a,a,a,a,a,a");
        t.add("b,d,a,a,a,a,b,a,a");
        t.add("b,d,a,a,a,b,a,a,a");
        t.add("b,d,a,a,b,a,a,a,a");
        t.add("b,d,b,a,a,a,a,a,a");
        t.add("d,a,a,a,a,a,a,b,b");
        t.add("d,a,a,a,a,b,b,a,a");
        t.add("d,a,a,b,a,a,b,a,a");
        t.add("d,a,a,b,b,a,a,a,a");
        t.add("d,b,a,a,a,a,b,a,a");
        t.add("d,b,a,a,a,b,a,a,a");
        t.add("d,b,a,a,b,a,a,a,a");
        t.add("d,b,b,a,a,a,a,a,a");
        // Third run, three rows: one g and eight a, with g at zero-based position 8, 4 or 0, that
        // is last, middle or first of the nine.
        t.add("a,a,a,a,a,a,a,a,g");
        t.add("a,a,a,a,g,a,a,a,a");
        t.add("g,a,a,a,a,a,a,a,a");
        // Fourth run, three rows: one f and eight a, with f only among the first three positions
        // (2, 1 and 0 in turn), the same limit f has in the eight-letter table.
        t.add("a,a,f,a,a,a,a,a,a");
        t.add("a,f,a,a,a,a,a,a,a");
        t.add("f,a,a,a,a,a,a,a,a");

        // The returned list holds 130 rows (62 + 62 + 3 + 3). No row's field count is checked, so
        // a row with a different number of letters would be returned unchanged.
        return t;
    }

}
