/*
 * Turns connectivity broadcasts into connected or disconnected callbacks on one registered
 * listener. onReceive checks the active network from ConnectivityManager: a CONNECTED state calls
 * onNetworkConnected, and every other outcome calls onNetworkDisconnected. The listener is static,
 * so whichever constructor or setter ran last decides who is told, across all instances.
 */
package com.peltavio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.peltavio.util.AppUtils;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    /**
     * Shared by all instances; while it is null, broadcasts are read but nobody is notified.
     */
    private static ConnectionChangeListener mConnectionChangeListener;

    public interface ConnectionChangeListener {
        void onNetworkConnected();

        void onNetworkDisconnected();
    }

    public ConnectionChangeReceiver() {
    }

    public void setOnConnectionChangeListener(ConnectionChangeListener l) {

        mConnectionChangeListener = l;
    }

    public ConnectionChangeReceiver(ConnectionChangeListener l) {

        mConnectionChangeListener = l;
    }

    @Override
    public void onReceive(@NonNull Context context, @Nullable Intent intent) {
        AppUtils.error("onReceive");
        // Broadcasts without an intent or without extras are ignored, so no callback fires for
        // them.
        if (intent == null || intent.getExtras() == null){
            return;
        }
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = manager.getActiveNetworkInfo();
        // A missing active network (null) falls through to the disconnected branches.
        if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
            if (mConnectionChangeListener != null){
                mConnectionChangeListener.onNetworkConnected();
            }
        } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
            if (mConnectionChangeListener != null){
                mConnectionChangeListener.onNetworkDisconnected();
            }
        } else {
            if (mConnectionChangeListener != null){
                mConnectionChangeListener.onNetworkDisconnected();
            }
        }


    }

}
