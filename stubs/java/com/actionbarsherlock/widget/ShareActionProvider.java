// Stand-in for ActionBarSherlock (com.actionbarsherlock): holds the share intent of a menu item;
// the activity starts it in a chooser when the item is picked.
package com.actionbarsherlock.widget;

import android.content.Intent;

public class ShareActionProvider {
    private Intent shareIntent;

    public void setShareHistoryFileName(String name) {
    }

    public void setShareIntent(Intent intent) {
        shareIntent = intent;
    }

    public Intent getShareIntent() {
        return shareIntent;
    }
}
