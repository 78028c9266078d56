// Stand-in for Google Play services location (com.google.android.gms.location.LocationSettingsStates).
// The callers only hold it; the status of a LocationSettingsResult says what they act on.
package com.google.android.gms.location;

public final class LocationSettingsStates {
    LocationSettingsStates() {
    }
}
