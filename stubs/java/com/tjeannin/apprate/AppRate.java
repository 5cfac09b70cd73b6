// Stand-in for the app-rate library (com.tjeannin.apprate): counts launches and days since the
// first launch in SharedPreferences and, once both minimums are reached, asks once to rate the app
// in the store.
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRate {
    private final Activity activity;
    private long minDays;
    private long minLaunches;

    public AppRate(Activity activity) {
        this.activity = activity;
    }

    public AppRate setMinDaysUntilPrompt(long days) {
        minDays = days;
        return this;
    }

    public AppRate setMinLaunchesUntilPrompt(long launches) {
        minLaunches = launches;
        return this;
    }

    public void init() {
        final SharedPreferences prefs = activity.getSharedPreferences("apprate_prefs", 0);
        if (prefs.getBoolean("done", false)) {
            return;
        }
        long now = System.currentTimeMillis();
        long first = prefs.getLong("first_launch", now);
        long launches = prefs.getLong("launches", 0) + 1;
        prefs.edit().putLong("first_launch", first).putLong("launches", launches).apply();
        if (launches < minLaunches || now - first < minDays * 24L * 3600L * 1000L) {
            return;
        }
        // The app-rate library's dialog also has a "Remind me later" button; this stub offers only
        // Rate and No thanks. Here, closing the dialog with the back key leaves "done" unset, so a
        // later init asks again.
        new AlertDialog.Builder(activity)
                .setMessage("Rate this app?")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("done", true).apply();
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("done", true).apply();
                    }
                })
                .show();
    }
}
