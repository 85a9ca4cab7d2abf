/*
 * Prepares process-wide state when the app starts: it points the static Preference getters at the
 * default preference store and then, on Android 8.0 and later, registers the channel that
 * reminders are posted to.
 */
package com.melraren.homeworkoutsuite;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.melraren.homeworkoutsuite.utils.Preference;

public class HomeWorkoutApplication extends Application {

    /**
     * The channel AlarmReceiver posts the reminder to.
     */
    private static final String REMINDER_CHANNEL_ID = "com.example.fiveMinChestAndArms.reminder.channel";

    @Override
    public void onCreate() {
        super.onCreate();
        // This must run first because every Preference getter dereferences the store that init
        // sets, and would throw before it.
        Preference.init(this);

        // Notification channels exist only from API 26, so older devices skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    REMINDER_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
