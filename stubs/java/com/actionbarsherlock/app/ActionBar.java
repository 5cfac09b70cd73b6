// Stand-in for ActionBarSherlock (com.actionbarsherlock): passes the calls on to the platform
// action bar, where the window has one.
package com.actionbarsherlock.app;

import android.graphics.drawable.Drawable;

public class ActionBar {
    private final android.app.ActionBar bar;

    public ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setBackgroundDrawable(Drawable d) {
        if (bar != null) bar.setBackgroundDrawable(d);
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        if (bar != null) bar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setDisplayShowHomeEnabled(boolean enabled) {
        if (bar != null) bar.setDisplayShowHomeEnabled(enabled);
    }
}
