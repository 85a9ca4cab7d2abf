package com.melraren.homeworkoutsuite.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The reminder settings, read from the default SharedPreferences. The getters take no Context, so
 * the Application calls init before any activity or receiver runs.
 */
public class Preference {

    private static final String REMINDER_ENABLED = "reminder_enabled";
    private static final String REMINDER_EVERY = "reminder_every";
    private static final String REMINDER_HOURS = "reminder_hours";
    private static final String REMINDER_MINUTES = "reminder_minutes";

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isReminderEnabled() {
        return preferences.getBoolean(REMINDER_ENABLED, true);
    }

    /**
     * Days between reminders less one: 0 means daily.
     */
    public static int getReminderEvery() {
        return preferences.getInt(REMINDER_EVERY, 0);
    }

    public static int getReminderHours() {
        return preferences.getInt(REMINDER_HOURS, 18);
    }

    public static int getReminderMinutes() {
        return preferences.getInt(REMINDER_MINUTES, 0);
    }
}
