package unnamed;

import java.util.TreeMap;

/**
 * OAuth parameters, kept sorted by name as the signature base string needs them. A null value is
 * left out.
 */
public class OAuthRequestToken {
    final TreeMap<String, String> params = new TreeMap<String, String>();

    public void put(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int size() {
        return params.size();
    }
}
