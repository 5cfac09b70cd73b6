/*
 * Robolectric test of the comeback reminder. After init, recording a use of the app schedules an
 * alarm, and the receiver that alarm fires posts a notification. That notification opens the
 * activity class that was passed to init.
 */
package com.brinedor.autowakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalPushHelprTest {

    /** Using the app moves the "come back" alarm to three days later; the alarm posts a notification opening the app. */
    @Test
    public void comebackAlarmFollowsLastUseAndNotifies() {
        Application app = RuntimeEnvironment.getApplication();
        LocalPushHelpr.init(app, Activity.class, "ObroRa", android.R.drawable.ic_menu_camera, android.R.drawable.ic_menu_camera);
        // Read before the call, so the alarm time can be compared against it with a 5-second
        // margin.
        long before = System.currentTimeMillis();
        PushUtility.updateTimestampAfterAppUsed(app);

        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertNotNull(alarm);
        // With COMEBACK_DAYS at 3 this is 3*24*3600*1000 = 259,200,000 ms; the 1000L makes the
        // last multiplication long.
        long threeDays = LocalPushHelpr.COMEBACK_DAYS * 24 * 3600 * 1000L;
        assertEquals(before + threeDays, alarm.getTriggerAtMs(), 5000);

        // The receiver is called directly with an empty intent instead of waiting for the alarm to
        // fire.
        new LocalPushHelpr.Receiver().onReceive(app, new Intent());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        // The intent behind the notification's contentIntent must target Activity, the class
        // passed to init.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(Activity.class.getName(), opens.getComponent().getClassName());
    }
}
