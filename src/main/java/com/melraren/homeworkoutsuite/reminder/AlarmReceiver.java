/*
 * Receives broadcasts and reacts by action: the reminder alarm posts a notification that opens
 * HomeActivity, and time, time zone and boot broadcasts call ReminderUtils.schedule to set the
 * alarm again. Any other action is ignored.
 */
package com.melraren.homeworkoutsuite.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.melraren.homeworkoutsuite.R;
import com.melraren.homeworkoutsuite.activity.HomeActivity;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * A fixed id, so each reminder replaces the one still showing and never stacks.
     */
    private static final int NOTIFICATION_ID = 61346;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns early because a switch on a null action string would throw a
        // NullPointerException.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        switch (intent.getAction()) {

            case ReminderUtils.RECEIVE_ALARM_ACTION:

                Intent resultIntent = new Intent(context, HomeActivity.class);
                // setFlags clears any earlier flags, and addFlags then adds CLEAR_TOP, so both
                // flags end up set.
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with request code 0 for
                // this intent, so only the newest notification's tap target stays valid.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_icon);

                // On Android 8 and later the notification appears only if a channel with this id
                // has been created.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "com.example.fiveMinChestAndArms.reminder.channel")
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.reminder))
                        .setSmallIcon(R.drawable.ic_notification_icon)
                        .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentIntent(resultPendingIntent);


                NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNotifyMgr != null) {
                    mNotifyMgr.notify(NOTIFICATION_ID, mBuilder.build());
                }

                break;

            case Intent.ACTION_TIMEZONE_CHANGED:
            case Intent.ACTION_TIME_CHANGED:
            // Alarm start times are fixed wall-clock times and alarms are cleared on reboot, so
            // these broadcasts rebuild the schedule from the stored preferences.
            case Intent.ACTION_BOOT_COMPLETED:

                ReminderUtils.schedule(context);

                break;
        }
    }

}
