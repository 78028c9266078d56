// Stand-in for Google Play services location (com.google.android.gms.location.LocationSettingsStatusCodes).
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {
    public static final int SUCCESS = 0;
    /** A location provider that a request needs is off; the status opens the settings to turn it on. */
    public static final int RESOLUTION_REQUIRED = 6;

    private LocationSettingsStatusCodes() {
    }
}
