package com.melraren.homeworkoutsuite.activity;

import android.app.Activity;
import android.os.Bundle;

import com.melraren.homeworkoutsuite.reminder.ReminderUtils;

/**
 * The launcher, and where the reminder notification leads.
 */
public class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReminderUtils.schedule(this);
    }
}
