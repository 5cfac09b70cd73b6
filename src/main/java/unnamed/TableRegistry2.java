package unnamed;

import java.util.ArrayList;

/**
 * @class TableRegistry2
 * @brief The {@code TableRegistry2} class fills the registry with the base
 *        sequence tables of lengths 2 to 12.
 */
public class TableRegistry2 extends AbstractPatternRegistry {

    /**
     * @brief Populate the registry
     *        <p>
     *        Calls each table method to populate each key (which are the
     *        length of sequence used to find the pattern) with the list of
     *        base sequences
     *        </p>
     */
    @Override
    public void populate() {
        // This runs before the puts below. For keys 2 to 12, the lists loaded here therefore
        // replace whatever the base populate stored under the same key.
        super.populate();

        // Create the ArrayList of 2 length base sequences
        ArrayList<String> list2 = RowTable2.loadRows();
        // Add the list to the registry
        tables.put(2, list2);

        // Create the ArrayList of 3 length base sequences
        ArrayList<String> list3 = RowTable3.loadRows();
        // Add the list to the registry
        tables.put(3, list3);

        // Create the ArrayList of 4 length base sequences
        ArrayList<String> list4 = ChainPatternsB.getPatterns();
        // Add the list to the registry
        tables.put(4, list4);

        // Create the ArrayList of 5 length base sequences
        ArrayList<String> list5 = ChainPatternsC.getPatterns();
        // Add the list to the registry
        tables.put(5, list5);

        // Create the ArrayList of 6 length base sequences
        ArrayList<String> list6 = ChainPatternsD.getPatterns();
        // Add the list to the registry
        tables.put(6, list6);

        // Create the ArrayList of 7 length base sequences
        ArrayList<String> list7 = ChainPatternsE.getPatterns();
        // Add the list to the registry
        tables.put(7, list7);

        // Create the ArrayList of 8 length base sequences
        ArrayList<String> list8 = RowTable8.loadRows();
        // Add the list to the registry
        tables.put(8, list8);

        // Create the ArrayList of 9 length base sequences
        ArrayList<String> list9 = RowTable9.loadRows();
        // Add the list to the registry
        tables.put(9, list9);

        // Create the ArrayList of 10 length base sequences
        ArrayList<String> list10 = SequenceTable.loadEntries();
        // Add the list to the registry
        tables.put(10, list10);

        // Create the ArrayList of 11 length base sequences
        ArrayList<String> list11 = SequenceTable4.getSequences();
        // Add the list to the registry
        tables.put(11, list11);

        // Key 12 is the last in the range. Each key must equal the token count of every row in its
        // list; for example, key 8 holds rows of eight tokens.
        ArrayList<String> list12 = ChainPatternsA.getPatterns();
        // Add the list to the registry
        tables.put(12, list12);
    }

}
