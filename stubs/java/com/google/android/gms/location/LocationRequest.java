// Stand-in for Google Play services location (com.google.android.gms.location.LocationRequest):
// how precise and how often a location is wanted.
package com.google.android.gms.location;

public final class LocationRequest {
    /** Needs the GPS provider. */
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    int priority = 102;
    long interval, fastestInterval;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }
}
