/*
 * Uploads attendance saved offline when a connectivity broadcast shows an active connection.
 * onReceive creates a database adapter, checks the active network, and on CONNECTED calls
 * uploadAttendanceInfoOnNetworkChange. That method reads the user from MainActivity, packs the
 * stored rows into one json_data form field and posts them through ApiHandler; a success callback
 * updates the upload status in the database. When the network is not connected, the static
 * listener is told it is down, and on connect the listener receives no callback.
 */
package com.peltavio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.peltavio.activities.MainActivity;
import com.peltavio.api.ApiHandler;
import com.peltavio.api.JSONParserV1;
import com.peltavio.bean.AdvanceAttendanceInfo;
import com.peltavio.database.PeltavioDataBaseAdapter;
import com.peltavio.myinterface.CommonStatusListener;
import com.peltavio.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadAttendanceReciever extends BroadcastReceiver {

    /**
     * Static, so the last constructor or setter call decides the listener for every instance.
     */
    private static UploadAttendanceReciever.ConnectionChangeListener mConnectionChangeListener;


    /**
     * Recreated on every broadcast that has a context, and read later by the upload callback.
     */
    private PeltavioDataBaseAdapter mDataBaseAdapter;

    public interface ConnectionChangeListener {
        void onNetworkConnected();

        void onNetworkDisconnected();
    }

    public UploadAttendanceReciever() {
    }

    public void setOnConnectionChangeListener(UploadAttendanceReciever.ConnectionChangeListener l) {

        mConnectionChangeListener = l;
    }

    public UploadAttendanceReciever(UploadAttendanceReciever.ConnectionChangeListener l) {

        mConnectionChangeListener = l;
    }

    @Override
    public void onReceive(@NonNull Context context, @Nullable Intent intent) {
        AppUtils.error("onReceive");
        if (context == null) {
            AppUtils.error("Context null while uploading offline attendance");
            return;
        }
        mDataBaseAdapter = new PeltavioDataBaseAdapter(context);
        // The adapter is built before this check, so broadcasts without extras still create one
        // but upload nothing.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = null;
        // A null manager leaves ni null, which is handled as not connected.
        if (manager != null) {
            ni = manager.getActiveNetworkInfo();
        }
        if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
            uploadAttendanceInfoOnNetworkChange(context);
            if (mConnectionChangeListener != null) {
            }
        } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
            if (mConnectionChangeListener != null) {
                mConnectionChangeListener.onNetworkDisconnected();
            }
        } else {
            if (mConnectionChangeListener != null) {
                mConnectionChangeListener.onNetworkDisconnected();
            }
        }

    }

    private void uploadAttendanceInfoOnNetworkChange(Context context) {
        // Nothing is uploaded unless MainActivity has a live static instance, because the user id,
        // user type and ApiHandler all come from it.
        if (MainActivity.mAct != null) {
            String mUserID = MainActivity.getUserId_2();
            String mTypeID = MainActivity.mAct.getUserType();
            ApiHandler mApiHandler = ApiHandler.getInstance(MainActivity.mAct);
            List<AdvanceAttendanceInfo> list = null;
            if (mDataBaseAdapter != null) {
                list = mDataBaseAdapter.fetchOfflineAttendance();
            }
            // An empty or null list sends no request.
            if (list != null && list.size() > 0) {
                Map<String, String> mPostItems = new HashMap<String, String>();
                mPostItems.put("json_data",
                        JSONParserV1.uploadAdvanceAttendanceData(mUserID, mTypeID, list, "1"));
                mApiHandler.onNetworkChangeUploadAttendanceInfo(
                        mPostItems,
                        new CommonStatusListener() {

                            @Override
                            public void onSuccess(String status) {
                                if (mDataBaseAdapter != null) {
                                    mDataBaseAdapter
                                            .updateAttendanceUploadStatus();
                                }
                            }

                            // A failed upload changes nothing locally.
                            @Override
                            public void onFailure(String status) {
                            }
                        }, true);
            }
        }
    }

}
