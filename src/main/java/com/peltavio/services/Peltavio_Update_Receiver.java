/*
 * Receives a broadcast and reacts only by starting TestService through the receiving context. A
 * private helper, when the held activity reports a network, prints a line from a new background
 * thread.
 */
package com.peltavio.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.peltavio.activities.MainActivity;

public class Peltavio_Update_Receiver extends BroadcastReceiver {

    private MainActivity mActivity;
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onReceive(@NonNull Context context, Intent intent) {
        System.out.println("************ Broadcast Receiver Called ************");
        // An explicit intent names the service class directly, so no action matching is involved.
        Intent i = new Intent(context, TestService.class);
        context.startService(i);
        System.out.println();

    }

    private void syncData() {
        if(mActivity.isNetWorkAvailble()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("Ole ole ole");
                }
            }).start();
        }

    }
}
