// Stand-in for ActionBarSherlock (com.actionbarsherlock): wraps a platform menu item and the share
// provider attached to it.
package com.actionbarsherlock.view;

import com.actionbarsherlock.widget.ShareActionProvider;

public class MenuItem {
    private final android.view.MenuItem item;
    private final ShareActionProvider provider;

    public MenuItem(android.view.MenuItem item, ShareActionProvider provider) {
        this.item = item;
        this.provider = provider;
    }

    public int getItemId() {
        return item.getItemId();
    }

    public ShareActionProvider getActionProvider() {
        return provider;
    }
}
