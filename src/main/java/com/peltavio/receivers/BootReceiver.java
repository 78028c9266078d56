package com.peltavio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Alarms do not survive a reboot. NotificationReceiver.setAlarm enables this receiver, which sets
 * the notification alarm again once the device has booted.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            new NotificationReceiver().setAlarm(context);
        }
    }
}
