package com.brinedor.ad;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which GDT native ads were already shown (as icon or in a wall) in this run, so the
 * same ad is not shown twice.
 */
public class GdtAdDataFilter {

    private static final Set<String> iconData = new HashSet<String>();
    private static final Set<String> wallData = new HashSet<String>();

    public static synchronized boolean isContainData(String key) {
        return iconData.contains(key) || wallData.contains(key);
    }

    public static synchronized void addIconGdtData(String key) {
        iconData.add(key);
    }

    public static synchronized void addWallGdtData(String key) {
        wallData.add(key);
    }
}
