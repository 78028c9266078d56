/*
 * Android service that polls the trips endpoint on a timer and pushes each successful result onto
 * the map through the fragment's static marker method. The isLoading flag allows one request at a
 * time: a tick starts a fetch only when none is pending, and either result callback clears the
 * flag. The timer is created in onCreate and cancelled in onDestroy, so repeated startService
 * calls while the service runs do not add timers.
 */
package com.peltavio.trakkerz.map.admin.adminconsolidated;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.peltavio.R;
import com.peltavio.handlers.AnalyticsHandler;
import com.peltavio.trakkerz.map.admin.AdminInteractor;
import com.peltavio.trakkerz.map.admin.AdminInteractorImpl;
import com.peltavio.trakkerz.map.admin.OnGetAllTripsFinishedListener;
import com.peltavio.vModel.ConsolidatedOpenTrip;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ConsolidateMoveMarkerOnMapService extends Service implements OnGetAllTripsFinishedListener {
    /**
     * Set by a timer tick before a request and cleared by either result callback; until one of
     * them arrives, later ticks skip.
     */
    private boolean isLoading = false;

    public double latitude;
    public double longitude;
    private AdminInteractor adminInteractor;

    private TimerTask mTimerTask;
    private Timer mTimer;
    private final IBinder mBinder = new LocalBinder();


    @Override
    public void onCreate() {
        super.onCreate();
        adminInteractor = new AdminInteractorImpl();

        // Start timer for gets the trip info from US
        int interval = getResources().getInteger(R.integer.update_location_for_trip_interval_ms);
        mTimerTask = new MyTimer();
        Timer aTimer = new Timer();
        mTimer = aTimer;
        // A start time of now makes the first fetch run immediately, then again every interval
        // milliseconds read from resources.
        aTimer.scheduleAtFixedRate(mTimerTask, new Date(), interval);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed, which restarts
        // polling through onCreate.
        return START_STICKY;
    }

    /**
     * Class to get trip info periodically
     */
    public class MyTimer extends TimerTask {

        @Override
        public void run() {
            try {
                if (!isLoading) {
                    isLoading = true;
                    adminInteractor = new AdminInteractorImpl();
                    // Get instituion id from pref
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ConsolidateMoveMarkerOnMapService.this);
                    // Read on every tick so a changed institution in preferences is picked up; a
                    // missing value yields 0, which is still sent as "0".
                    int institutionId = sp.getInt("TINSTITUION_ID", 0);
                    // Get trips using US
                    adminInteractor.getAllTrips("" + institutionId, ConsolidateMoveMarkerOnMapService.this);
                    AnalyticsHandler.getInstance().logEvent(getClass().getSimpleName(), "Institution id : "+institutionId+" is running");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGetAllTripsError(String message) {
        isLoading = false;
    }

    @Override
    public void onGetAllTripsSuccess(@NonNull List<ConsolidatedOpenTrip> tripsList) {
        // The redraw replaces all markers and does nothing if the fragment has no map yet or has
        // been destroyed.
        AdminConsolidatedMapFragment.moveMarkerDynamically(tripsList);
        isLoading = false;

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    /**
     * Class used for the client Binder.
     */
    public class LocalBinder extends Binder {
        @NonNull
        ConsolidateMoveMarkerOnMapService getService() {
            // Return this service instance so clients can call public methods
            return ConsolidateMoveMarkerOnMapService.this;
        }
    }
}
