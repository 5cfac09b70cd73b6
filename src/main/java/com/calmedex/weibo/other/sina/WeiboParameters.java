package com.calmedex.weibo.other.sina;

import java.util.ArrayList;

/**
 * The key/value parameters of a Weibo request, in the order they were added.
 */
public class WeiboParameters {
    private final ArrayList<String> keys = new ArrayList<String>();
    private final ArrayList<String> values = new ArrayList<String>();

    public void add(String key, String value) {
        keys.add(key);
        values.add(value);
    }

    public int size() {
        return keys.size();
    }

    public String getKey(int i) {
        return keys.get(i);
    }

    public String getValue(int i) {
        return values.get(i);
    }
}
