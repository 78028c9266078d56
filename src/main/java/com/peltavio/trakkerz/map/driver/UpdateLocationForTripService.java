/*
 * Runs a fixed-rate timer that, on each tick, reads the open trip saved in preferences and the
 * current device location, and sends both through the driver interactor with this service as the
 * listener. The isLoading flag is shared between the timer thread and the success and error
 * callbacks, so a tick is skipped while a send is still pending. Clients that bind receive the
 * running instance through LocalBinder.
 */
package com.peltavio.trakkerz.map.driver;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.NonNull;

import com.peltavio.R;
import com.peltavio.handlers.AnalyticsHandler;
import com.peltavio.handlers.LocationService;
import com.peltavio.handlers.PreferenceHandler;
import com.peltavio.util.Utils;
import com.peltavio.vModel.OpenTrip;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateLocationForTripService extends Service implements OnUpdateLocationForTripFinishedListener {


    private DriverInteractor driverInteractor;
    private TimerTask mTimerTask;
    private Timer mTimer;
    /**
     * Set to true on the timer thread before a send and cleared only in the two listener
     * callbacks, so no later tick sends anything until one of them runs.
     */
    private boolean isLoading=false;

    public UpdateLocationForTripService() {
    }
    /**
     * Hold the last fix that was read; when no location is available the previous values (0.0 at
     * first) are sent again.
     */
    public double latitude;
    public double longitude;

    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder { @NonNull
        UpdateLocationForTripService getService() {
            // Return this service instance so clients can call public methods
            return UpdateLocationForTripService.this;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        driverInteractor = new DriverInteractorImpl();
        int interval = getResources().getInteger(R.integer.update_location_for_trip_interval_ms);
        mTimerTask = new UpdateLocationForTripService.MyTimer();

        Timer timer = new Timer();
        mTimer = timer;
        // Starting at new Date() makes the first run happen at once, then every interval
        // milliseconds read from resources; fixed-rate scheduling runs late ticks back to back to
        // catch up.
        timer.scheduleAtFixedRate(mTimerTask, new Date(), interval);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, and onCreate then
        // starts a new timer.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimerTask != null) {
            // Cancelling the task stops further ticks; cancelling the Timer ends its thread.
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onUpdateLocationForTripError(String message) {
        isLoading = false;

    }

    @Override
    public void onUpdateLocationForTripSuccess() {
        isLoading = false;

    }


    public class MyTimer extends TimerTask {
        @Override
        public void run() {
            try {
                // A tick that arrives while a send is pending does nothing.
                if(!isLoading){
                    isLoading=true;
                    String openTripJson = PreferenceHandler.getInstance().getUserOpenTrip();
                    if (openTripJson != null) {

                        OpenTrip openTrip = (OpenTrip) Utils.getObjectFromJson(openTripJson, OpenTrip.class);
                        String tripId = openTrip.getTripId();



                        Location location = LocationService.getInstance().getLocation();
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }

                        driverInteractor.updateLocationForTrip(tripId, latitude, longitude, UpdateLocationForTripService.this);

                        AnalyticsHandler.getInstance().logEvent(getClass().getSimpleName(), "Trip id : " + tripId + " is running");


                    } else {
                        // With no open trip stored, the service stops; onDestroy then cancels the
                        // timer, and the next trip's start creates the service again.
                        stopSelf();
                    }
                }

            } catch (Exception e) {
                // Catching here keeps the Timer thread alive, because an exception escaping run()
                // would end it and stop all later ticks.
                e.printStackTrace();
            }
        }
    }
}
