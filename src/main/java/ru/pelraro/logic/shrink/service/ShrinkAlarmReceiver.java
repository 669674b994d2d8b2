package ru.pelraro.logic.shrink.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

/**
 * Schedules the database shrink: an alarm that repeats at the given interval from the given start
 * time, and on each alarm hands the shrink to WorkManager (ShrinkWorker).
 */
public class ShrinkAlarmReceiver extends BroadcastReceiver {

    private Context mContext;

    public void schedule(Context context, long startTime, long interval) {
        mContext = context.getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC, startTime, interval, createAlarmIntent(mContext));
    }

    /**
     * Stops the alarm set by schedule; without a schedule there is nothing to stop.
     */
    public void cancel() {
        if (mContext != null) {
            AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(createAlarmIntent(mContext));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(ShrinkWorker.class).build());
    }

    private static PendingIntent createAlarmIntent(Context context) {
        Intent intent = new Intent(context, ShrinkAlarmReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
