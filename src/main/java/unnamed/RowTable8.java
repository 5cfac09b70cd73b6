/*
 * Builds the fixed list of eight-letter rows that TableRegistry2.populate stores in tables under
 * key 8, next to the lists for the other lengths. loadRows keeps no state: each call allocates a
 * new ArrayList, appends the literal rows in a fixed order and returns it, so the caller owns that
 * list and later calls are unaffected by changes to it. Every row is eight single lowercase
 * letters joined by commas, with no spaces. The list is made of six runs, and each run holds one
 * fixed mix of letters. Because the order never changes, a row's index stays stable unless rows
 * are inserted or removed above it.
 */
package unnamed;

import java.util.ArrayList;

/**
 * @class RowTable8
 * @brief The {@code RowTable8} class builds an {@link ArrayList<String>}
 *        containing each row of the 8 length table.
 */
public class RowTable8 {

    /**
     * @brief Build the 8 length rows
     *        <p>
     *        (format: comma-separated elements, e.g., "a,a,b,d")
     *        </p>
     * @return {@link ArrayList <String>} of the 8 length rows
     */
    public static ArrayList<String> loadRows() {
        // Create the array
        ArrayList<String> t = new ArrayList<>();

        // Add all rows formatted in a comma-separated string
        t.add("a,a,a,e,a,d,b,b");
        // Together with the row above, this opens the first and largest run, which ends at the
        // e,d,a,a,b,b,a,a row: 104 rows, each holding four a, two b, one d and one e. Within the
        // run the rows are in strictly ascending alphabetical order, so no row repeats. Keeping
        // that order makes a new or missing arrangement easy to spot, and a row with a different
        // mix of letters belongs in another run.
        t.add("a,a,a,e,b,a,b,d");
        t.add("a,a,a,e,d,a,b,b");
        t.add("a,a,b,a,e,a,b,d");
        t.add("a,a,b,b,a,e,a,d");
        t.add("a,a,b,b,a,e,d,a");
        t.add("a,a,b,b,e,a,d,a");
        t.add("a,a,b,d,a,b,e,a");
        t.add("a,a,b,d,a,e,b,a");
        t.add("a,a,b,d,b,a,e,a");
        t.add("a,a,b,d,b,e,a,a");
        t.add("a,a,b,d,e,a,b,a");
        t.add("a,a,b,d,e,b,a,a");
        t.add("a,a,b,e,a,a,b,d");
        t.add("a,a,e,a,b,a,b,d");
        t.add("a,a,e,a,d,a,b,b");
        t.add("a,b,a,a,e,b,a,d");
        t.add("a,b,a,e,a,a,b,d");
        t.add("a,b,e,a,a,a,b,d");
        t.add("a,b,e,a,b,a,a,d");
        t.add("a,b,e,a,b,d,a,a");
        t.add("a,b,e,a,d,b,a,a");
        t.add("a,d,e,a,a,a,b,b");
        t.add("a,d,e,b,a,b,a,a");
        t.add("a,e,a,a,a,b,b,d");
        t.add("a,e,a,a,a,d,b,b");
        t.add("a,e,b,a,a,a,b,d");
        t.add("a,e,b,a,b,a,a,d");
        t.add("a,e,b,a,b,d,a,a");
        t.add("a,e,b,a,d,b,a,a");
        t.add("a,e,d,a,a,a,b,b");
        t.add("a,e,d,a,b,b,a,a");
        t.add("b,a,a,a,e,b,a,d");
        t.add("b,a,a,b,a,e,a,d");
        t.add("b,a,a,b,e,a,a,d");
        t.add("b,a,a,b,e,a,d,a");
        t.add("b,a,a,d,a,b,e,a");
        t.add("b,a,a,d,a,e,b,a");
        t.add("b,a,a,d,b,a,e,a");
        t.add("b,a,a,d,b,e,a,a");
        t.add("b,a,a,d,e,a,b,a");
        t.add("b,a,a,d,e,b,a,a");
        t.add("b,a,a,e,a,b,a,d");
        t.add("b,a,e,a,a,a,b,d");
        t.add("b,a,e,a,b,a,a,d");
        t.add("b,a,e,a,b,d,a,a");
        t.add("b,a,e,a,d,b,a,a");
        t.add("b,b,a,a,a,e,a,d");
        t.add("b,b,a,a,a,e,d,a");
        t.add("b,b,a,a,e,a,d,a");
        t.add("b,b,a,d,e,a,a,a");
        t.add("b,b,a,e,a,a,a,d");
        t.add("b,b,a,e,d,a,a,a");
        t.add("b,b,d,a,e,a,a,a");
        t.add("b,b,d,e,a,a,a,a");
        t.add("b,b,e,a,a,a,a,d");
        t.add("b,b,e,a,a,a,d,a");
        t.add("b,b,e,a,d,a,a,a");
        t.add("b,b,e,d,a,a,a,a");
        t.add("b,d,a,a,a,b,e,a");
        t.add("b,d,a,a,a,e,b,a");
        t.add("b,d,a,a,b,a,e,a");
        t.add("b,d,a,a,b,e,a,a");
        t.add("b,d,a,a,e,a,b,a");
        t.add("b,d,a,a,e,b,a,a");
        t.add("b,d,a,e,a,b,a,a");
        t.add("b,d,a,e,b,a,a,a");
        t.add("b,d,b,a,e,a,a,a");
        t.add("b,d,b,e,a,a,a,a");
        t.add("b,d,e,a,b,a,a,a");
        t.add("b,e,a,a,a,a,b,d");
        t.add("b,e,a,a,b,a,a,d");
        t.add("b,e,a,a,b,d,a,a");
        t.add("b,e,a,a,d,b,a,a");
        t.add("d,a,e,a,a,a,b,b");
        t.add("d,a,e,b,a,b,a,a");
        t.add("d,b,a,a,a,b,e,a");
        t.add("d,b,a,a,a,e,b,a");
        t.add("d,b,a,a,b,a,e,a");
        t.add("d,b,a,a,b,e,a,a");
        t.add("d,b,a,a,e,a,b,a");
        t.add("d,b,a,a,e,b,a,a");
        t.add("d,b,a,e,a,b,a,a");
        t.add("d,b,b,a,e,a,a,a");
        t.add("d,b,b,e,a,a,a,a");
        t.add("d,b,e,a,a,b,a,a");
        t.add("d,b,e,a,b,a,a,a");
        t.add("d,e,a,a,a,a,b,b");
        t.add("d,e,a,b,a,b,a,a");
        t.add("e,a,a,a,a,b,b,d");
        t.add("e,a,a,a,a,d,b,b");
        t.add("e,a,a,a,d,a,b,b");
        t.add("e,a,b,a,a,a,b,d");
        t.add("e,a,b,a,b,a,a,d");
        t.add("e,a,b,a,b,d,a,a");
        t.add("e,a,b,a,d,b,a,a");
        t.add("e,a,d,a,a,a,b,b");
        t.add("e,a,d,a,b,b,a,a");
        t.add("e,b,a,a,a,a,b,d");
        t.add("e,b,a,a,b,a,a,d");
        t.add("e,b,a,a,b,d,a,a");
        t.add("e,b,a,a,d,b,a,a");
        t.add("e,d,a,a,a,a,b,b");
        t.add("e,d,a,a,b,b,a,a");
        // Second run, through the d,d,b,b,a,a,a,a row: 93 rows, each with four a, two b and two d
        // and no e. It is also strictly ascending, and because its mix differs from the first
        // run's, none of its rows can equal a row there. A row added here must still split into
        // eight one-letter fields; for example a,a,b,b,d,a,d,a gives a, a, b, b, d, a, d, a.
        t.add("a,a,a,a,b,b,d,d");
        t.add("a,a,a,a,b,d,b,d");
        t.add("a,a,a,a,d,b,b,d");
        t.add("a,a,a,a,d,d,b,b");
        t.add("a,a,b,a,a,b,d,d");
        t.add("a,a,b,a,a,d,b,d");
        t.add("a,a,b,b,a,a,d,d");
        t.add("a,a,b,b,d,a,a,d");
        t.add("a,a,b,b,d,a,d,a");
        t.add("a,a,b,b,d,d,a,a");
        t.add("a,a,b,d,a,a,b,d");
        t.add("a,a,b,d,b,a,a,d");
        t.add("a,a,b,d,b,d,a,a");
        t.add("a,a,b,d,d,b,a,a");
        t.add("a,a,d,a,a,b,b,d");
        t.add("a,a,d,a,a,d,b,b");
        t.add("a,a,d,a,d,a,b,b");
        t.add("a,a,d,b,a,a,b,d");
        t.add("a,a,d,b,b,a,a,d");
        t.add("a,a,d,b,b,a,d,a");
        t.add("a,a,d,b,b,d,a,a");
        t.add("a,a,d,b,d,b,a,a");
        t.add("a,a,d,d,a,a,b,b");
        t.add("a,a,d,d,b,b,a,a");
        t.add("a,b,a,a,a,b,d,d");
        t.add("a,b,a,a,a,d,b,d");
        t.add("a,d,a,a,a,b,b,d");
        t.add("a,d,a,a,a,d,b,b");
        t.add("a,d,a,a,d,a,b,b");
        t.add("a,d,a,b,a,a,b,d");
        t.add("a,d,a,b,b,a,a,d");
        t.add("a,d,a,b,b,a,d,a");
        t.add("a,d,a,b,b,d,a,a");
        t.add("a,d,a,b,d,b,a,a");
        t.add("a,d,a,d,a,a,b,b");
        t.add("a,d,a,d,b,b,a,a");
        t.add("b,a,a,a,a,b,d,d");
        t.add("b,a,a,a,a,d,b,d");
        t.add("b,a,a,b,a,a,d,d");
        t.add("b,a,a,b,d,a,a,d");
        t.add("b,a,a,b,d,a,d,a");
        t.add("b,a,a,b,d,d,a,a");
        t.add("b,a,a,d,a,a,b,d");
        t.add("b,a,a,d,b,a,a,d");
        t.add("b,a,a,d,b,d,a,a");
        t.add("b,a,a,d,d,b,a,a");
        t.add("b,b,a,a,a,a,d,d");
        t.add("b,b,a,a,d,a,a,d");
        t.add("b,b,a,a,d,a,d,a");
        t.add("b,b,a,a,d,d,a,a");
        t.add("b,b,a,d,a,a,a,d");
        t.add("b,b,a,d,a,a,d,a");
        t.add("b,b,a,d,a,d,a,a");
        t.add("b,b,d,a,a,a,a,d");
        t.add("b,b,d,a,a,a,d,a");
        t.add("b,b,d,a,a,d,a,a");
        t.add("b,b,d,d,a,a,a,a");
        t.add("b,d,a,a,a,a,b,d");
        t.add("b,d,a,a,b,a,a,d");
        t.add("b,d,a,a,b,d,a,a");
        t.add("b,d,a,a,d,b,a,a");
        t.add("b,d,b,a,a,a,a,d");
        t.add("b,d,b,a,a,a,d,a");
        t.add("b,d,b,a,a,d,a,a");
        t.add("b,d,b,d,a,a,a,a");
        t.add("b,d,d,a,a,b,a,a");
        t.add("b,d,d,a,b,a,a,a");
        t.add("b,d,d,b,a,a,a,a");
        t.add("d,a,a,a,a,b,b,d");
        t.add("d,a,a,a,a,d,b,b");
        t.add("d,a,a,a,d,a,b,b");
        t.add("d,a,a,b,a,a,b,d");
        t.add("d,a,a,b,b,a,a,d");
        t.add("d,a,a,b,b,a,d,a");
        t.add("d,a,a,b,b,d,a,a");
        t.add("d,a,a,b,d,b,a,a");
        t.add("d,a,a,d,a,a,b,b");
        t.add("d,a,a,d,b,b,a,a");
        t.add("d,b,a,a,a,a,b,d");
        t.add("d,b,a,a,b,a,a,d");
        t.add("d,b,a,a,b,d,a,a");
        t.add("d,b,a,a,d,b,a,a");
        t.add("d,b,b,a,a,a,a,d");
        t.add("d,b,b,a,a,a,d,a");
        t.add("d,b,b,a,a,d,a,a");
        t.add("d,b,b,d,a,a,a,a");
        t.add("d,b,d,a,a,b,a,a");
        t.add("d,b,d,a,b,a,a,a");
        t.add("d,b,d,b,a,a,a,a");
        t.add("d,d,a,a,a,a,b,b");
        t.add("d,d,a,a,b,b,a,a");
        t.add("d,d,b,a,a,b,a,a");
        t.add("d,d,b,b,a,a,a,a");
        // Third run, eight rows in ascending order: one e, one g and six a. g sits only at the
        // last or the first position. With g last, e is at zero-based position 3, 2, 1 or 0; with
        // g first, e is at 4, 3, 2 or 1.
        t.add("a,a,a,e,a,a,a,g");
        t.add("a,a,e,a,a,a,a,g");
        t.add("a,e,a,a,a,a,a,g");
        t.add("e,a,a,a,a,a,a,g");
        t.add("g,a,a,a,e,a,a,a");
        t.add("g,a,a,e,a,a,a,a");
        t.add("g,a,e,a,a,a,a,a");
        t.add("g,e,a,a,a,a,a,a");
        // Fourth run, eighteen ascending rows: one f, one e and six a. f appears only in the first
        // three positions (zero-based 0, 1 or 2), and e takes any other position except the last;
        // for example a,a,f,a,a,a,e,a puts f at 2 and e at 6.
        t.add("a,a,f,a,a,a,e,a");
        t.add("a,a,f,a,a,e,a,a");
        t.add("a,a,f,a,e,a,a,a");
        t.add("a,a,f,e,a,a,a,a");
        t.add("a,e,f,a,a,a,a,a");
        t.add("a,f,a,a,a,a,e,a");
        t.add("a,f,a,a,a,e,a,a");
        t.add("a,f,a,a,e,a,a,a");
        t.add("a,f,a,e,a,a,a,a");
        t.add("a,f,e,a,a,a,a,a");
        t.add("e,a,f,a,a,a,a,a");
        t.add("e,f,a,a,a,a,a,a");
        t.add("f,a,a,a,a,a,e,a");
        t.add("f,a,a,a,a,e,a,a");
        t.add("f,a,a,a,e,a,a,a");
        t.add("f,a,a,e,a,a,a,a");
        t.add("f,a,e,a,a,a,a,a");
        t.add("f,e,a,a,a,a,a,a");
        // Fifth run, eighteen ascending rows: one d, one g and six a. g appears only at zero-based
        // position 0, 3, 4 or 7. In the six rows that end in g, d sits at 6, 5, 4, 2, 1 and 0 in
        // turn.
        t.add("a,a,a,a,a,a,d,g");
        t.add("a,a,a,a,a,d,a,g");
        t.add("a,a,a,a,d,a,a,g");
        t.add("a,a,a,a,g,a,a,d");
        t.add("a,a,a,a,g,a,d,a");
        t.add("a,a,a,a,g,d,a,a");
        t.add("a,a,d,a,a,a,a,g");
        t.add("a,a,d,g,a,a,a,a");
        t.add("a,d,a,a,a,a,a,g");
        t.add("a,d,a,g,a,a,a,a");
        t.add("d,a,a,a,a,a,a,g");
        t.add("d,a,a,g,a,a,a,a");
        t.add("g,a,a,a,a,a,a,d");
        t.add("g,a,a,a,a,a,d,a");
        t.add("g,a,a,a,a,d,a,a");
        t.add("g,a,a,d,a,a,a,a");
        t.add("g,a,d,a,a,a,a,a");
        t.add("g,d,a,a,a,a,a,a");
        // Last run, eight ascending rows: one f, one d and six a, with f again limited to the
        // first three positions. No two runs share a mix of letters, so no row appears twice
        // anywhere in the list.
        t.add("a,a,f,a,a,a,a,d");
        t.add("a,a,f,a,a,d,a,a");
        t.add("a,a,f,d,a,a,a,a");
        t.add("d,f,a,a,a,a,a,a");
        t.add("f,a,a,a,a,a,a,d");
        t.add("f,a,a,a,a,d,a,a");
        t.add("f,a,a,d,a,a,a,a");
        t.add("f,d,a,a,a,a,a,a");

        // The returned list holds 249 rows (104 + 93 + 8 + 18 + 18 + 8). Nothing here checks that
        // count or any row's field count, so a row entered with seven or nine letters would be
        // returned as is.
        return t;
    }

}
