/*
 * Returns a new ArrayList of pattern rows split from one literal on semicolons, each row a
 * comma-separated run of letters such as c,e,e,e,e, kept in the order written.
 */
package unnamed;

import java.util.ArrayList;

public class ChainPatternsC {
    public static ArrayList<String> getPatterns() {
        // A capacity of 100 is a starting size only, and a fresh list is made on every call.
        ArrayList<String> patterns = new ArrayList<>(100);
        // Each concatenated piece ends at a semicolon, so no row is cut across a line and split
        // yields whole rows.
        String[] array = ("c,e,e,e,e;e,e,e,e,c;c,d,e,e,d;c,e,d,e,d;c,e,e,d,d;d,e,e,d,c;e,d,e,d,c;"
                + "e,e,d,d,c;c,d,d,d,d;d,d,c,d,d;d,d,d,d,c;b,e,e,g,g;e,b,e,g,g;e,e,b,g,g;g,b,e,e,g;"
                + "g,e,b,e,g;g,e,e,b,g;g,g,b,e,e;g,g,e,b,e;g,g,e,e,b;b,f,e,e,g;e,e,f,b,g;f,b,e,e,g;"
                + "f,e,e,b,g;g,b,f,e,e;g,e,e,f,b;g,f,b,e,e;g,f,e,e,b;b,e,e,f,f;b,f,f,e,e;e,b,e,f,f;"
                + "e,e,b,f,f;e,e,f,f,b;f,b,f,e,e;f,e,e,f,b;f,f,b,e,e;f,f,e,b,e;f,f,e,e,b;b,d,d,g,g;"
                + "d,b,d,g,g;g,b,d,d,g;g,d,b,d,g;g,g,b,d,d;g,g,d,b,d;b,f,d,d,g;d,f,b,d,g;d,f,d,b,g;"
                + "f,b,d,d,g;f,d,b,d,g;f,d,d,b,g;g,b,f,d,d;g,d,f,b,d;g,d,f,d,b;g,f,b,d,d;g,f,d,b,d;"
                + "g,f,d,d,b;b,d,d,f,f;b,d,f,f,d;b,f,f,d,d;d,b,d,f,f;d,b,f,f,d;d,f,d,f,b;d,f,f,b,d;"
                + "f,b,f,d,d;f,d,d,f,b;f,d,f,b,d;f,f,b,d,d;f,f,d,b,d;b,b,b,b,g;b,b,g,b,b;g,b,b,b,b;"
                + "b,b,b,f,b;b,b,f,b,b;b,f,b,b,b;f,b,b,b,b;a,b,e,a,c;a,e,b,a,c;b,a,e,a,c;b,e,a,a,c;"
                + "c,a,b,e,a;c,a,e,b,a;c,b,a,e,a;c,b,e,a,a;c,e,a,b,a;c,e,b,a,a;e,a,b,a,c;e,b,a,a,c;"
                + "a,a,b,d,c;b,a,a,d,c;b,d,a,a,c;c,a,a,b,d;c,b,a,a,d;c,b,d,a,a;c,d,b,a,a;d,b,a,a,c")
                        .split(";");
        // Adds the rows one by one in split order.
        for (int i = 0; i < array.length; i++) {
            patterns.add(array[i]);
        }
        return patterns;
    }
}
