/*
 * Holds one GPSService, built lazily on the application's context on first use. It adds checks of
 * whether the GPS and network providers are switched on.
 */
package com.peltavio.handlers;

import android.location.LocationManager;

import com.peltavio.App;

/**
 * The one app-wide GPSService, with the state of the location providers.
 */
public class LocationService extends GPSService {
    private static LocationService instance;

    private LocationService() {
        super(App.getAppContext());
    }

    public static LocationService getInstance() {
        if (instance == null)
            instance = new LocationService();

        return instance;
    }

    public boolean isGPSEnabled() {
        // Reports false when there is no location manager, rather than failing.
        return mLocationManager != null && mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isNetworkEnabled() {
        return mLocationManager != null && mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
