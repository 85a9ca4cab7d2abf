/*
 * Drives the reminder flow under Robolectric. Launching HomeActivity schedules a repeating alarm,
 * and system broadcasts or the alarm's own broadcast reschedule it from the saved settings or
 * cancel it when reminders are off. Firing the alarm posts a notification that opens HomeActivity.
 * The tests read the results through the shadow AlarmManager and NotificationManager.
 */
package com.melraren.homeworkoutsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.melraren.homeworkoutsuite.activity.HomeActivity;
import com.melraren.homeworkoutsuite.reminder.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

/** Jobs 1-3: the app's start, the reminder's schedule and its notification. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    /**
     * Broadcasts are queued on the main looper, so idling it runs the receivers before the test
     * checks their effect.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The one alarm left, checked to go off at the next hour:minute. */
    private ScheduledAlarm onlyAlarmAt(int hour, int minute, int days) {
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        ScheduledAlarm alarm = scheduled.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY * days, alarm.getIntervalMs());
        long now = System.currentTimeMillis();
        // The trigger may not be in the past or more than a day ahead, so a time already gone
        // today must move to tomorrow.
        assertTrue(alarm.getTriggerAtMs() >= now && alarm.getTriggerAtMs() - now <= AlarmManager.INTERVAL_DAY);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        assertEquals(0, at.get(Calendar.SECOND));
        return alarm;
    }

    @Test
    public void launchingTheAppSetsADailyReminderAtSix() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // With no saved settings, the defaults of 18:00 and every 0 give a daily alarm at six in
        // the evening.
        onlyAlarmAt(18, 0, 1);
    }

    @Test
    public void systemBroadcastsRescheduleFromTheSettings() {
        // commit writes synchronously, so the receiver reads these values. Every 2 means one day
        // less than the gap, which gives a three-day interval.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("reminder_enabled", true).putInt("reminder_every", 2)
                .putInt("reminder_hours", 7).putInt("reminder_minutes", 30).commit();
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        onlyAlarmAt(7, 30, 3);

        // An explicit broadcast to AlarmReceiver stands for the alarm going off, and it must leave
        // the same single alarm.
        broadcast(new Intent(app, AlarmReceiver.class));
        onlyAlarmAt(7, 30, 3);

        // Once reminders are disabled, a time change must cancel the alarm and leave none.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("reminder_enabled", false).commit();
        broadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void firedAlarmPostsTheReminder() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // operation is the alarm's PendingIntent, and sending it delivers the broadcast that posts
        // the notification once the looper idles.
        onlyAlarmAt(18, 0, 1).operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Workouts", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.reminder), notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification's channel ID must be registered, which happens in the application's
        // onCreate.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Tapping the notification must start HomeActivity itself, not broadcast or start a
        // service.
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
    }
}
