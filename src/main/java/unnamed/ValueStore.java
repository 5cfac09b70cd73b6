/*
 * Key-value store contract in which each string value is written with an int type tag.
 */
package unnamed;

public interface ValueStore {

    void put(int type, String key, String value);

    boolean contains(String key);

    int getInt(String key);

    void remove(String key);
}
