/*
 * Builds the 11-letter table from one string constant. Splitting on semicolons gives the entries,
 * and each entry keeps its commas, so callers split the letters out themselves. Each call to
 * getSequences returns a new list in the order of the text, so indexes stay stable between calls.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The 11 length table: entries of 11 comma-separated letters that fill the 4 x 4 (square) grid
 * when placed one by one in the first free cell, like RowTable8 and RowTable9.
 */
public class SequenceTable4 {

    /**
     * Nothing is cached: each call splits the whole string again and copies the pieces into a new
     * list.
     */
    public static ArrayList<String> getSequences() {
        // The pieces are joined at compile time, and split turns each piece between semicolons
        // into one entry. There is no semicolon at the end, so no empty entry is produced. Entries
        // are not trimmed, checked or counted here, so any change to the text goes to callers
        // unchanged.
        String[] array = (
                "a,a,a,a,a,b,a,a,e,d,a;a,a,a,a,a,d,a,b,d,a,a;a,a,a,a,a,d,e,d,e,d,a;a,a,a,a,b,a,a,e,e,a,a;" +
                "a,a,a,a,b,a,e,a,a,a,d;a,a,a,a,e,a,b,a,a,a,d;a,a,a,a,e,a,d,d,e,a,d;a,a,a,a,e,b,a,e,a,a,a;" +
                "a,a,a,a,e,e,e,e,a,d,a;a,a,a,e,a,d,e,a,d,d,a;a,a,a,e,b,a,d,a,a,a,a;a,a,a,e,d,e,a,e,a,a,d;" +
                "a,a,a,e,e,d,a,a,e,d,a;a,a,b,a,a,d,e,a,a,a,a;a,a,b,a,e,a,a,a,a,d,a;a,a,d,a,a,a,a,d,e,e,d;" +
                "a,a,d,a,a,d,d,d,d,a,a;a,a,d,a,e,a,a,a,b,a,a;a,a,d,a,e,d,a,e,e,a,a;a,a,d,a,e,d,e,a,e,a,a;" +
                "a,a,d,a,e,e,e,a,d,a,a;a,a,d,d,d,e,a,a,a,a,d;a,a,d,d,e,a,e,a,a,a,d;a,a,d,e,a,e,a,a,a,d,d;" +
                "a,a,d,e,e,a,a,d,d,a,a;a,a,e,a,d,a,b,a,a,a,a;a,a,e,a,e,e,a,d,a,d,a;a,a,e,e,a,a,a,e,e,e,a;" +
                "a,a,e,e,e,e,a,e,a,a,a;a,b,a,a,a,d,a,a,a,a,d;a,b,a,a,a,e,a,d,a,a,a;a,b,a,a,e,a,a,a,d,a,a;" +
                "a,b,a,a,e,d,a,a,a,a,a;a,d,a,a,a,a,a,a,a,b,d;a,d,a,a,a,d,a,a,d,d,d;a,d,a,a,a,d,e,a,d,d,a;" +
                "a,d,a,a,d,e,a,d,a,d,a;a,d,a,a,e,a,a,e,d,d,a;a,d,a,a,e,d,a,e,e,a,a;a,d,a,d,a,a,a,d,a,d,d;" +
                "a,d,a,d,d,a,a,e,a,d,a;a,d,a,d,e,a,a,e,a,a,d;a,d,a,d,e,a,e,a,a,d,a;a,d,a,e,a,a,a,d,e,d,a;" +
                "a,d,a,e,a,a,a,e,d,a,d;a,d,a,e,a,d,d,a,d,a,a;a,d,a,e,d,a,a,d,d,a,a;a,d,e,a,a,a,b,a,a,a,a;" +
                "a,d,e,a,d,e,a,a,e,a,a;a,d,e,e,a,a,a,d,a,d,a;a,d,e,e,a,e,a,a,a,d,a;a,e,a,a,a,d,a,e,e,e,a;" +
                "a,e,a,a,e,d,e,a,a,a,d;a,e,b,a,d,a,a,a,a,a,a;a,e,d,a,a,a,e,e,e,a,a;a,e,d,a,a,e,a,e,e,a,a;" +
                "a,e,d,e,a,e,e,a,a,a,a;a,e,e,a,a,a,d,e,e,a,a;d,a,a,a,a,a,a,b,e,a,a;d,a,a,a,a,a,a,e,e,e,e;" +
                "d,a,a,a,a,a,e,d,a,d,d;d,a,a,a,a,e,e,a,a,d,d;d,a,a,a,d,e,a,e,a,a,d;d,a,a,a,d,e,e,a,e,a,a;" +
                "d,a,a,a,e,a,a,a,b,a,a;d,a,a,b,a,e,a,a,a,a,a;d,a,a,d,a,e,e,a,a,a,d;d,a,a,d,a,e,e,a,a,d,a;" +
                "d,a,a,d,d,d,a,a,d,a,a;d,a,a,d,e,e,a,e,a,a,a;d,a,a,e,a,a,a,a,b,a,a;d,a,a,e,a,d,e,d,a,a,a;" +
                "d,a,a,e,d,a,e,d,a,a,a;d,a,a,e,e,d,d,a,a,a,a;d,a,e,d,a,a,d,a,a,d,a;d,d,a,a,a,e,d,a,a,d,a;" +
                "d,d,e,a,a,a,e,e,a,a,a;d,d,e,a,a,e,a,e,a,a,a;d,e,a,a,a,e,d,a,a,a,d;d,e,a,d,a,a,a,d,a,d,a;" +
                "e,a,a,a,a,b,a,e,a,a,a;e,a,a,a,a,e,e,e,a,a,d;e,a,a,a,e,e,a,e,a,a,d;e,a,a,e,a,e,e,a,e,a,a;" +
                "e,a,a,e,d,d,d,a,a,a,a;e,a,a,e,e,a,e,a,e,a,a;e,a,a,e,e,e,a,a,d,a,a;e,a,d,a,a,a,e,e,a,a,d;" +
                "e,a,d,a,e,a,d,e,a,a,a;e,d,a,a,a,a,a,b,a,a,a;e,d,a,a,d,a,e,a,e,a,a;e,d,a,a,e,e,e,a,a,a,a;" +
                "e,d,e,a,e,a,a,a,a,d,a;e,e,a,a,a,a,a,d,e,d,a;e,e,a,a,a,a,e,a,d,d,a;e,e,a,a,a,e,a,a,a,d,d;" +
                "e,e,a,a,a,e,a,d,d,a,a;e,e,a,e,a,e,a,a,a,d,a;e,e,e,a,a,e,a,a,a,d,a;e,e,e,e,a,a,a,e,a,a,a").split(";");
        // Sizing the list to the array length up front means adding the entries never makes it
        // grow.
        ArrayList<String> entries = new ArrayList<>(array.length);
        // The entries are copied in the order they were split, with nothing filtered out.
        for (int i = 0; i < array.length; i++) {
            entries.add(array[i]);
        }
        // The caller gets its own list and may sort it or remove entries freely.
        return entries;
    }
}
