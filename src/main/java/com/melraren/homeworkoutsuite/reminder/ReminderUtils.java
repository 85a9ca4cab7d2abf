/*
 * Sets or clears the one repeating reminder alarm from stored preferences. schedule always cancels
 * the current alarm first, and if reminders are on, it computes the next time at the chosen hour
 * and minute and repeats every chosen number of days. AlarmReceiver handles the alarm and calls
 * schedule again after boot or a clock change.
 */
package com.melraren.homeworkoutsuite.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melraren.homeworkoutsuite.utils.Preference;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ReminderUtils {

    /**
     * AlarmReceiver switches on this action, so it must match the action set on the alarm intent.
     */
    public static final String RECEIVE_ALARM_ACTION = "com.example.fiveMinChestAndArms.reminder.RECEIVE_ALARM_ACTION";

    /**
     * The cancel call matches on the same request code and intent, so this value must stay the
     * same between calls.
     */
    private static final int REMINDER_ID = 3954;

    /**
     * Used only to format the log message.
     */
    private static final SimpleDateFormat DATE_FORMATTER
            = new SimpleDateFormat("dd|MM|yyyy HH:mm:ss", Locale.ENGLISH);

    public static void schedule(Context context) {

        boolean enabled = Preference.isReminderEnabled();

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;

        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.setAction(RECEIVE_ALARM_ACTION);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                REMINDER_ID,
                alarmIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        // Cancelling first means a change of time or interval replaces the old alarm and never
        // adds a second one.
        alarmManager.cancel(pendingIntent);

        if (!enabled) {
            Log.i(ReminderUtils.class.getCanonicalName(),"Reminder has been canceled.");
            return;
        }

        // The stored value is one less than the day count, so 0 means every day and 2 means every
        // 3 days.
        int days = Preference.getReminderEvery() + 1;
        long reminderEvery = AlarmManager.INTERVAL_DAY * days;
        int hours = Preference.getReminderHours();
        int minutes = Preference.getReminderMinutes();
        long triggerReminderAt = countReminderStart(hours, minutes);

        Log.i(ReminderUtils.class.getCanonicalName(),"Reminder set for: " + DATE_FORMATTER.format(new Date(triggerReminderAt)));

        // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
        alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                triggerReminderAt,
                reminderEvery,
                pendingIntent
        );
    }

    /**
     * Builds today's date at the given hour and minute with seconds and milliseconds set to zero,
     * so hour 8 and minute 30 give today at 08:30:00.000.
     */
    private static long countReminderStart(int hour, int minute) {
        Calendar startAt = Calendar.getInstance();
        startAt.setTimeInMillis(System.currentTimeMillis());
        startAt.set(Calendar.HOUR_OF_DAY, hour);
        startAt.set(Calendar.MINUTE, minute);
        startAt.set(Calendar.SECOND, 0);
        startAt.set(Calendar.MILLISECOND, 0);

        return correctReminderTime(startAt.getTimeInMillis());
    }

    // A start time already past today moves to the same time tomorrow.
    private static long correctReminderTime(long reminderStart) {
        // With strict less-than, a start equal to the current millisecond stays today; for
        // example, at 18:30 a reminder set for 08:00 is pushed 24 hours to 08:00 tomorrow.
        if (reminderStart < System.currentTimeMillis()) {
            reminderStart += AlarmManager.INTERVAL_DAY;
        }
        return reminderStart;
    }
}
