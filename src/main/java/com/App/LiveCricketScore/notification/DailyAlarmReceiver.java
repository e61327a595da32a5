/*
 * On each broadcast, schedules one wake-up alarm for today at a random time that delivers to
 * Notification_receiver. The hour is 9 to 16 and the minute is 1 to 58, so the latest slot is
 * 16:58:02. If the chosen time has already passed today, AlarmManager treats the alarm as due and
 * fires it at once.
 */
package com.App.LiveCricketScore.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;
import java.util.Random;

public class DailyAlarmReceiver extends BroadcastReceiver {
    public String LOG_TAG = "_*_&_*_";
    public int RequestCode = 12;

    @Override
    public void onReceive(Context context, Intent intent) {
        Calendar calendar = Calendar.getInstance();
        // Request code 12 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new set call
        // replaces the previously scheduled alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, RequestCode,
                new Intent(context, Notification_receiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // These three lines write back the current year, month and date, so the alarm stays on
        // today's date.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE));
        Random rand = new Random();
        // nextInt(8) yields 0..7, so the hour is 9..16; nextInt(58) yields 0..57, so the minute is
        // 1..58.
        int randHr = (9 + rand.nextInt(8));
        int randMin = (1 + rand.nextInt(58));
        calendar.set(Calendar.HOUR_OF_DAY, randHr);
        calendar.set(Calendar.MINUTE, randMin);
        calendar.set(Calendar.SECOND, 2);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Log.d(LOG_TAG, "setAlarm Date: " + calendar.get(Calendar.DATE)+" H: "+ randHr +" M: "+ randMin);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }
}
