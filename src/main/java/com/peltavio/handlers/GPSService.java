/*
 * Caches one position and refreshes it from two sources: the providers' last known fixes on each
 * getLocation call, and live fixes pushed to onLocationChanged on the main looper. Both paths
 * update mLocation under the object's lock, which also guards mUpdatesRequested. That flag makes
 * the first call that has permission register for updates once, and stopUsingGPS clears it so a
 * later call registers again.
 */
package com.peltavio.handlers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

/**
 * The device position from the platform's location manager. Once location permission is held,
 * the first getLocation() starts updates from the GPS and network providers, which run until
 * stopUsingGPS(); until a fix arrives it answers with the newest last known position, or null.
 */
public class GPSService implements LocationListener {

    /**
     * Updates arrive at most every 5 seconds and only after 10 metres of movement.
     */
    private static final long MIN_TIME_MS = 5000;
    private static final float MIN_DISTANCE_M = 10;

    private final Context mContext;
    /**
     * Protected so that LocationService can ask whether each provider is enabled.
     */
    protected final LocationManager mLocationManager;
    private Location mLocation;
    private boolean mUpdatesRequested;

    public GPSService(Context context) {
        // The application context is kept, so an activity passed in is not held for the life of
        // this object.
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public synchronized Location getLocation() {
        // Without permission, nothing is requested and the cached fix is returned, so a call after
        // permission is granted still starts the updates.
        if (mLocationManager == null || !hasLocationPermission()) {
            return mLocation;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!mLocationManager.getAllProviders().contains(provider)) {
                continue;
            }
            // The flag is set only after the loop, so the first call registers both the GPS and
            // network providers.
            if (!mUpdatesRequested) {
                mLocationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
            }
            Location lastKnown = mLocationManager.getLastKnownLocation(provider);
            // The newer fix wins across providers. If GPS last knew a fix at time 1000 and network
            // at time 2000, the network fix is kept.
            if (lastKnown != null && (mLocation == null || lastKnown.getTime() > mLocation.getTime())) {
                mLocation = lastKnown;
            }
        }
        // Set even when neither provider exists, so later calls only read last known fixes.
        mUpdatesRequested = true;
        return mLocation;
    }

    public synchronized void stopUsingGPS() {
        // A no-op when no updates are registered.
        if (mLocationManager != null && mUpdatesRequested) {
            mLocationManager.removeUpdates(this);
            mUpdatesRequested = false;
        }
    }

    private boolean hasLocationPermission() {
        // Either fine or coarse permission is enough to proceed.
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public synchronized void onLocationChanged(Location location) {
        // Any live fix replaces the cache, whichever provider sent it and however accurate it is.
        mLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
