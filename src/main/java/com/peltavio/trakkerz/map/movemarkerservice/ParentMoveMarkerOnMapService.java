/*
 * Polls the open trip of the current group every two seconds and passes each result to the parent
 * map fragment's static marker mover. Unlike MoveMarkerOnMapService, it reads no preferences. It
 * passes the group id from TagSingleton straight to the parent interactor. The isLoading flag
 * skips ticks while a request is outstanding. It is cleared by any of the three listener
 * callbacks, or in the same tick when no request is sent.
 */
package com.peltavio.trakkerz.map.movemarkerservice;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.peltavio.trakkerz.map.parent.OnGetLocationForTripByGroupIdFinishedListener;
import com.peltavio.trakkerz.map.parent.ParentInteractor;
import com.peltavio.trakkerz.map.parent.ParentInteractorImpl;
import com.peltavio.trakkerz.map.parent.ParentMapFragment;
import com.peltavio.util.TagSingleton;
import com.peltavio.vModel.OpenTrip;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ParentMoveMarkerOnMapService extends Service implements OnGetLocationForTripByGroupIdFinishedListener {
    private TimerTask mTimerTask;
    private Timer mTimer;
    public double latitude;
    public double longitude;
    private ParentInteractor parentInteractor;
    /**
     * Shared between the timer thread and the callbacks; each of the three callbacks clears it so
     * polling resumes.
     */
    private boolean isLoading = false;

    private final IBinder mBinder = new LocalBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        parentInteractor = new ParentInteractorImpl();
        // Period in milliseconds.
        int period = 2000;  // repeat every 2 secs.
        mTimerTask = new MyTimer();
        Timer timer = new Timer();
        mTimer = timer;
        // The first run is immediate, and later runs repeat at a fixed rate on the Timer's
        // background thread.
        timer.scheduleAtFixedRate(mTimerTask, new Date(), period);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky: the service is recreated after being killed, which runs onCreate again and
        // restarts the timer.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Class used for the client Binder.  Because we know this service always
     * runs in the same process as its clients, we don't need to deal with IPC.
     */
    public class LocalBinder extends Binder {
        /**
         * Package-private accessor that returns this service instance to in-package callers
         * holding the binder.
         */
        @NonNull
        ParentMoveMarkerOnMapService getService() {
            // Return this instance of LocalService so clients can call public methods
            return ParentMoveMarkerOnMapService.this;
        }
    }

    @Override
    public void onTripNotStarted(String message) {
        // A trip that has not started is handled like an error: the message is ignored and polling
        // continues.
        isLoading = false;
    }

    @Override
    public void onGetLocationForTripByGroupIdError(String message) {
        // The failure message is discarded; once the flag is cleared, the next tick retries.
        isLoading = false;
    }

    @Override
    public void onGetLocationForTripByGroupIdSuccess(@NonNull OpenTrip openTrip) {
        isLoading = false;

        if (openTrip != null) {
            // A static call, so the service holds no fragment instance.
            ParentMapFragment.moveMarkerDynamically(openTrip);
        }
    }

    /*
     * Polls the location of the open trip of the current group.
     */
    public class MyTimer extends TimerTask {
        @Override
        public void run() {
            try {
                // A tick that finds a request outstanding does nothing.
                if (!isLoading) {
                    isLoading = true;


                    String groupId = TagSingleton.getInstance().getString();
                    if (groupId != null) {
                        // The group id goes directly to the interactor; this service keeps no trip
                        // id of its own.
                        parentInteractor.getLocationForTripByGroupId(groupId, ParentMoveMarkerOnMapService.this);
                    } else {
                        // no request was made, so allow the next tick to check again
                        isLoading = false;
                        // Reached only when no group id is set, though it shows the same
                        // not-started text.
                        Toast.makeText(ParentMoveMarkerOnMapService.this,"Trip is not started.",Toast.LENGTH_SHORT).show();
                    }

                }
            } catch (Exception e) {
                // Swallowing the exception keeps the Timer thread alive for later ticks.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling both stops further ticks and ends the Timer thread once the service is
        // destroyed.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

}
