/*
 * Returns a new ArrayList holding pattern rows cut from one long literal at each semicolon, in the
 * order they appear. Rows are comma-separated letters, for example b,b,b,b,b,d,d, and stay whole
 * strings. The method keeps no state, so every call yields an independent list with the same rows.
 */
package unnamed;

import java.util.ArrayList;

public class ChainPatternsE {

    public static ArrayList<String> getPatterns() {
        // The literal pieces break mid-row, as b,b,d,b,b,b, followed by d on the next line, and
        // even between a comma and its letter. Rows only take shape after the pieces are
        // concatenated, so split must run on the whole string, and an edit to one line can change
        // the row that continues onto the next.
        String[] array = ("b,b,b,b,b,d,d;b,b,b,b,d,b,d;b,b,b,d,b,b,d;b,b,b,d,d,b,b;b,b,d,b,b,b,"
                + "d;b,b,d,b,d,b,b;b,d,b,b,b,b,d;b,d,b,b,d,b,b;b,d,d,b,b,b,b;d,b,b,b,b,b,d;d,b,b,b,d,"
                + "b,b;d,b,d,b,b,b,b;a,d,e,a,d,g,g;a,d,e,d,a,g,g;a,e,d,a,d,g,g;d,a,e,a,d,g,g;d,a,e,d,"
                + "a,g,g;d,e,a,d,a,g,g;e,a,d,a,d,g,g;e,a,d,d,a,g,g;e,d,a,a,d,g,g;e,d,a,d,a,g,g;g,a,d,"
                + "e,a,d,g;g,a,d,e,d,a,g;g,a,e,d,a,d,g;g,d,a,e,a,d,g;g,d,a,e,d,a,g;g,d,e,a,d,a,g;g,e,"
                + "a,d,a,d,g;g,e,a,d,d,a,g;g,e,d,a,a,d,g;g,e,d,a,d,a,g;g,g,a,d,e,a,d;g,g,a,d,e,d,a;g,"
                + "g,a,e,d,a,d;g,g,d,a,e,a,d;g,g,d,a,e,d,a;g,g,d,e,a,d,a;g,g,e,a,d,a,d;g,g,e,a,d,d,a;"
                + "g,g,e,d,a,a,d;g,g,e,d,a,d,a;a,e,f,a,d,d,g;d,f,a,e,a,d,g;d,f,d,a,e,a,g;d,f,d,e,a,a,"
                + "g;d,f,e,a,a,d,g;e,a,f,a,d,d,g;f,a,e,a,d,d,g;f,d,a,e,a,d,g;f,d,d,a,e,a,g;f,d,d,e,a,"
                + "a,g;f,d,e,a,a,d,g;f,e,a,a,d,d,g;g,a,e,f,a,d,d;g,d,f,a,e,a,d;g,d,f,d,a,e,a;g,d,f,d,"
                + "e,a,a;g,d,f,e,a,a,d;g,e,a,f,a,d,d;g,f,a,e,a,d,d;g,f,d,a,e,a,d;g,f,d,d,a,e,a;g,f,d,"
                + "d,e,a,a;g,f,d,e,a,a,d;g,f,e,a,a,d,d;a,a,b,b,b,d,g;a,a,b,d,b,b,g;a,a,b,d,g,b,b;b,a,"
                + "a,b,b,d,g;b,a,a,d,b,b,g;b,a,a,d,g,b,b;b,b,a,a,b,d,g;b,b,b,a,a,d,g;b,b,b,d,a,a,g;b,"
                + "b,d,b,a,a,g;b,b,g,a,a,b,d;b,b,g,b,a,a,d;b,b,g,b,d,a,a;b,b,g,d,b,a,a;b,d,a,a,b,b,g;"
                + "b,d,a,a,g,b,b;b,d,b,b,a,a,g;d,b,a,a,b,b,g;d,b,a,a,g,b,b;d,b,b,b,a,a,g;g,a,a,b,b,b,"
                + "d;g,a,a,b,d,b,b;g,b,a,a,b,b,d;g,b,a,a,d,b,b;g,b,b,a,a,b,d;g,b,b,b,a,a,d;g,b,b,b,d,"
                + "a,a;g,b,b,d,b,a,a;g,b,d,a,a,b,b;g,b,d,b,b,a,a;g,d,b,a,a,b,b;g,d,b,b,b,a,a;a,a,b,b,"
                + "f,b,d;a,a,b,b,f,d,b;a,a,b,d,b,f,b;a,a,b,d,f,b,b;a,a,b,f,b,b,d;a,a,f,b,b,b,d;a,a,f,"
                + "b,d,b,b;a,a,f,d,b,b,b;b,a,a,b,f,b,d;b,a,a,b,f,d,b;b,a,a,d,b,f,b;b,a,a,d,f,b,b;b,a,"
                + "a,f,b,b,d;b,b,a,a,f,b,d;b,b,a,a,f,d,b;b,b,b,f,a,a,d;b,b,b,f,d,a,a;b,b,d,f,a,a,b;b,"
                + "b,d,f,b,a,a;b,b,f,a,a,b,d;b,b,f,a,a,d,b;b,b,f,b,a,a,d;b,b,f,b,d,a,a;b,b,f,d,a,a,b;"
                + "b,b,f,d,b,a,a;b,d,a,a,b,f,b;b,d,a,a,f,b,b;b,d,b,f,a,a,b;b,d,b,f,b,a,a;b,d,f,b,b,a,"
                + "a;b,f,a,a,b,b,d;b,f,a,a,d,b,b;b,f,b,a,a,b,d;b,f,b,b,a,a,d;b,f,b,b,d,a,a;b,f,b,d,b,"
                + "a,a;b,f,d,a,a,b,b;b,f,d,b,b,a,a;d,b,a,a,b,f,b;d,b,a,a,f,b,b;d,b,b,f,a,a,b;d,b,b,f,"
                + "b,a,a;d,b,f,b,b,a,a;d,f,a,a,b,b,b;d,f,b,a,a,b,b;d,f,b,b,b,a,a;f,a,a,b,b,b,d;f,a,a,"
                + "b,d,b,b;f,a,a,d,b,b,b;f,b,a,a,b,b,d;f,b,a,a,d,b,b;f,b,b,a,a,b,d;f,b,b,b,a,a,d;f,b,"
                + "b,b,d,a,a;f,b,b,d,b,a,a;f,b,d,a,a,b,b;f,b,d,b,b,a,a;f,d,a,a,b,b,b;f,d,b,a,a,b,b;f,"
                + "d,b,b,b,a,a").split(";");
        // Unlike the lists sized at 100, this one is sized from the split result, so it does not
        // grow while copying.
        ArrayList<String> patterns = new ArrayList<>(array.length);
        // Copies the split rows in order into the presized list.
        for (int i = 0; i < array.length; i++) {
            patterns.add(array[i]);
        }
        return patterns;
    }
}
