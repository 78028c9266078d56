/*
 * Schedules a repeating wake-up broadcast that starts NotificationCronService under a wake lock,
 * except at night. setAlarm registers this receiver with AlarmManager at an interval picked from
 * the battery level and enables BootReceiver. Each delivery lands in onReceive, which skips the
 * service while letUserRest reports quiet hours. The alarm and its PendingIntent live in instance
 * fields, so only the instance that called setAlarm can cancel them.
 */
package com.peltavio.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.peltavio.services.NotificationCronService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationReceiver extends WakefulBroadcastReceiver {

    AlarmManager alarmManager;
    public static final int INTERVAL_MILLIS = 300000;
    public static final int INTERVAL_MILLIS_LATE = 600000;

    private Intent receiverIntent;

    private PendingIntent pendingReceiverIntent;

    @Override
    public void onReceive(@NonNull Context context, Intent intent) {

        Intent notificationService = new Intent((context), NotificationCronService.class);
        if (!letUserRest()) {
            startWakefulService(context, notificationService);
        }
    }

    // Quiet hours: no notification checks between 01:00 and 04:59.
    private boolean letUserRest() {
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        String cTimeStr = formatter.format(new Date(currentTime));
        // The hour comes from the device's default time zone: at 04:59 it is 4 and the check
        // returns true, while at 05:00 it is 5 and the check returns false.
        int hour = Integer.parseInt(cTimeStr.substring(0, cTimeStr.indexOf(':')));
        if (hour >= 1 && hour < 5) {
            return true;
        }
        return false;

    }

    public void setAlarm(@NonNull Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        receiverIntent = new Intent(context, NotificationReceiver.class);

        pendingReceiverIntent = PendingIntent.getBroadcast(context, 0, receiverIntent, 0);
        // The first trigger, 1000 ms after boot on the elapsed clock, has normally already passed,
        // so the first broadcast is due at once. The interval is fixed here and is not read again
        // later.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000,
                getInterval(context), pendingReceiverIntent);

        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    private long getInterval(@NonNull Context context) {
        // Below 50 percent the longer interval applies: at 30 percent the alarm repeats every
        // 600000 ms, while at 80 percent, or when the level is unknown (-1), it repeats every
        // 300000 ms.
        return getBatteryPercentage(context) < 50 && getBatteryPercentage(context) != -1 ? INTERVAL_MILLIS_LATE : INTERVAL_MILLIS;

    }

    private int getBatteryPercentage(@NonNull Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                ((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) : -1;
    }

    public void cancelAllAlarms() {
        if (alarmManager != null)
            alarmManager.cancel(pendingReceiverIntent);

    }

}
