// Stand-in for ActionBarSherlock (com.actionbarsherlock): a FragmentActivity that hands its
// platform options menu to the Sherlock-typed menu callbacks, and starts the share intent of an
// item's ShareActionProvider when that item is picked.
package com.actionbarsherlock.app;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;

public class SherlockFragmentActivity extends FragmentActivity {
    private Menu menu;

    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }

    public MenuInflater getSupportMenuInflater() {
        return new MenuInflater(getMenuInflater());
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu platformMenu) {
        menu = new Menu(platformMenu);
        return onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem platformItem) {
        MenuItem item = menu != null ? menu.findItem(platformItem.getItemId()) : new MenuItem(platformItem, null);
        if (onOptionsItemSelected(item)) {
            return true;
        }
        // In ActionBarSherlock the share provider shows its own share list from the action bar.
        // Here nothing is shown until the item is picked.
        ShareActionProvider provider = item.getActionProvider();
        Intent shareIntent = provider != null ? provider.getShareIntent() : null;
        if (shareIntent != null) {
            startActivity(Intent.createChooser(shareIntent, platformItem.getTitle()));
            return true;
        }
        return super.onOptionsItemSelected(platformItem);
    }
}
