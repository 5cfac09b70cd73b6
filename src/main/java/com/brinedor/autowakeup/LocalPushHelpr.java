/*
 * Schedules one local reminder. init stores the activity to open, the app name and the icons in
 * the "LocalPush" preferences, then sets the alarm. When the alarm fires, the Receiver reads the
 * same preferences to build and post the notification. The receiver gets only a Context from the
 * system, which is why everything it needs is kept in preferences and not in fields.
 */
package com.brinedor.autowakeup;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.obrora.activity.R;

/**
 * Local "come back" notifications: COMEBACK_DAYS after the app was last used an alarm posts a
 * notification that opens the app's home screen. The target screen, name and icons given to init
 * are kept in the "LocalPush" preferences for the alarm's receiver.
 */
public class LocalPushHelpr {

    public static final long COMEBACK_DAYS = 3;
    static final String PREFS = "LocalPush";
    static final String CHANNEL = "comeback";

    public static Context s_appContext;

    public static void init(Context context, Class<? extends Activity> target, String appName, int iconRes, int smallIconRes) {
        s_appContext = context.getApplicationContext();
        prefs(context).edit()
                .putString("target", target.getName())
                .putString("appName", appName)
                .putInt("icon", iconRes)
                .putInt("smallIcon", smallIconRes)
                .apply();
        schedule(context);
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Sets the alarm to COMEBACK_DAYS after the last use (or from now if never used). */
    static void schedule(Context context) {
        // Falls back to now when "lastUsed" was never stored, so the first alarm lands
        // COMEBACK_DAYS after this call. Example: 3 days is 3*24*3600*1000 = 259,200,000 ms added
        // to the timestamp, computed in long.
        long lastUsed = prefs(context).getLong("lastUsed", System.currentTimeMillis());
        long at = lastUsed + COMEBACK_DAYS * 24 * 3600 * 1000L;
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            // RTC does not wake a sleeping device, so the alarm is delivered when the device next
            // wakes.
            am.set(AlarmManager.RTC, at, alarmIntent(context));
        }
    }

    static PendingIntent alarmIntent(Context context) {
        Intent intent = new Intent(context, Receiver.class);
        // The fixed request code 0 and the fixed target with FLAG_UPDATE_CURRENT give the same
        // PendingIntent each time. Each set call therefore replaces the earlier alarm and does not
        // add a new one, so only the newest time counts.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Posts the notification when the alarm fires. */
    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPreferences sp = prefs(context);
            String target = sp.getString("target", null);
            if (target == null) {
                return;
            }
            Intent open = new Intent();
            open.setClassName(context, target);
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent content = PendingIntent.getActivity(context, 0, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            // Notification channels exist from API 26. Creating the channel again with the same id
            // keeps the one channel and only updates its name.
            if (Build.VERSION.SDK_INT >= 26) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL, sp.getString("appName", ""),
                        NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL);
            } else {
                builder = new Notification.Builder(context);
            }
            builder.setSmallIcon(sp.getInt("smallIcon", 0))
                    .setContentTitle(sp.getString("appName", ""))
                    .setContentText(context.getString(R.string.ads_comeback))
                    .setContentIntent(content)
                    .setAutoCancel(true);
            // The fixed id 1 makes a new reminder replace an earlier one that is still showing, so
            // they do not stack.
            nm.notify(1, builder.build());
        }
    }
}
