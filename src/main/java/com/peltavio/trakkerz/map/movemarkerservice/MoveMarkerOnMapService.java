/*
 * Bound, sticky service that polls one trip's location every two seconds and passes each result to
 * the admin map fragment's static marker mover. On each Timer tick it reads the open-trip flag
 * from default shared preferences, plus the trip id stored under the current group id. It then
 * asks the interactor for that trip's location. The timer thread and the listener callbacks share
 * the isLoading flag: a tick that finds it set does nothing, so ticks are skipped while a request
 * is outstanding.
 */
package com.peltavio.trakkerz.map.movemarkerservice;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.peltavio.trakkerz.map.driver.AdminTripFragment;
import com.peltavio.trakkerz.map.locationbytripid.GetLocationsByTripIdInteractor;
import com.peltavio.trakkerz.map.locationbytripid.GetLocationsByTripIdInteractorImpl;
import com.peltavio.trakkerz.map.locationbytripid.GetLocationsByTripIdModel;
import com.peltavio.trakkerz.map.locationbytripid.OnGetLocationByTripIdFinishedListener;
import com.peltavio.util.TagSingleton;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MoveMarkerOnMapService extends Service implements OnGetLocationByTripIdFinishedListener {
    private TimerTask mTimerTask;
    private Timer mTimer;
    public double latitude;
    public double longitude;
    @Nullable
    private String individualTripId;
    private GetLocationsByTripIdInteractor getLocationsByTripIdInteractor;
    /**
     * Set when a tick sends a request. Cleared by either callback, or in the same tick when no
     * request is made.
     */
    private boolean isLoading = false;
    /**
     * Fetched again from the default preferences on every tick.
     */
    SharedPreferences sharedPreferences;

    // binder given to clients
    private final IBinder mBinder = new LocalBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        getLocationsByTripIdInteractor = new GetLocationsByTripIdInteractorImpl();
        // Period in milliseconds.
        int period = 2000;  // repeat every 2 secs.
        mTimerTask = new MyTimer();
        Timer timer = new Timer();
        mTimer = timer;
        // The first run happens at the current Date, and runs then repeat at a fixed rate on the
        // Timer's own background thread, not the main thread.
        timer.scheduleAtFixedRate(mTimerTask, new Date(), period);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. onCreate then
        // runs again and restarts polling.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void OnGetLocationByTripIdError(String message) {
        // The message is discarded. Clearing the flag lets the next tick retry.
        isLoading = false;
    }

    @Override
    public void OnGetLocationByTripIdSuccess(@NonNull GetLocationsByTripIdModel getLocationByTripIdModel) {
        isLoading = false;
        if (getLocationByTripIdModel != null) {
            // Calls a static method on the fragment, so the service holds no reference to a
            // fragment instance.
            AdminTripFragment.moveMarkerDynamically(getLocationByTripIdModel);

        }
    }

    /*
     * Polls the location of the open trip of the current group.
     */
    public class MyTimer extends TimerTask {
        @Override
        public void run() {
            try {
                // If the previous request has not returned yet, this tick is skipped.
                if (!isLoading) {
                    isLoading = true;

                    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MoveMarkerOnMapService.this);
                    // A missing key reads as false, which sends the tick to the no-request branch.
                    boolean openTripStatus = sharedPreferences.getBoolean("T_GROUP_OPEN", false);

                    String groupId = TagSingleton.getInstance().getString();
                    if (groupId != null) {
                        // The group id itself is the preference key under which the trip id is
                        // stored; a missing entry yields null.
                        individualTripId = sharedPreferences.getString(groupId, null);
                    }
                    // Example: with the flag true and a trip id stored under the group, a request
                    // is sent. With the flag false or no trip id, the flag is cleared and a toast
                    // is shown, and the check repeats two seconds later.
                    if (openTripStatus && individualTripId != null) {
                        getLocationsByTripIdInteractor.GetLocationByTripId(individualTripId, MoveMarkerOnMapService.this);
                    } else {
                        // no request was made, so allow the next tick to check again
                        isLoading = false;
                        Toast.makeText(MoveMarkerOnMapService.this,"Trip is not started.",Toast.LENGTH_SHORT).show();

                    }

                }
            } catch (Exception e) {
                // An uncaught exception would end the Timer thread, so it is printed and swallowed
                // to keep later ticks running.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both the task and the timer are cancelled so no tick fires after destruction;
        // Timer.cancel also ends its thread.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Class used for the client Binder.  Because we know this service always
     * runs in the same process as its clients, we don't need to deal with IPC.
     */
    public class LocalBinder extends Binder {
        /**
         * Package-private, so only classes in this package can get the service instance from the
         * binder.
         */
        @NonNull
        MoveMarkerOnMapService getService() {
            // Return this instance of LocalService so clients can call public methods
            return MoveMarkerOnMapService.this;
        }
    }
}
