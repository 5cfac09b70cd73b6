// Stand-in for ActionBarSherlock (com.actionbarsherlock): wraps the platform menu.
package com.actionbarsherlock.view;

import android.util.SparseArray;

public class Menu {
    final android.view.Menu menu;
    private final SparseArray<MenuItem> items = new SparseArray<MenuItem>();

    public Menu(android.view.Menu menu) {
        this.menu = menu;
    }

    public MenuItem findItem(int id) {
        MenuItem item = items.get(id);
        if (item == null) {
            android.view.MenuItem platformItem = menu.findItem(id);
            if (platformItem == null) {
                return null;
            }
            // Every found item gets a share provider here, though ActionBarSherlock attaches one
            // only where declared.
            item = new MenuItem(platformItem, new com.actionbarsherlock.widget.ShareActionProvider());
            items.put(id, item);
        }
        return item;
    }
}
