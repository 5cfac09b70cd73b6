/*
 * Returns a new ArrayList of comma-separated letter rows, such as b,e,e,c, made by splitting one
 * literal on semicolons and copying the rows in order.
 */
package unnamed;

import java.util.ArrayList;

public class ChainPatternsB {

    public static ArrayList<String> getPatterns() {
        String[] array = ("b,e,e,c;c,b,e,e;c,e,b,e;c,e,e,b;e,b,e,c;e,e,b,c;b,d,d,c;c,b,d,d;c,d,b,d;"
                + "d,b,d,c;b,b,g,g;g,b,b,g;g,g,b,b;b,f,b,g;f,b,b,g;g,b,f,b;g,f,b,b;b,b,f,f;b,f,f,b;f,b,f,b;f,f,b,b")
                        .split(";");
        ArrayList<String> strings = new ArrayList<>(array.length);
        for (int i = 0; i < array.length; i++) {
            strings.add(array[i]);
        }
        return strings;
    }
}
