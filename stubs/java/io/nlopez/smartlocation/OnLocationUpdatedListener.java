// Stand-in for Smart Location (io.nlopez.smartlocation.OnLocationUpdatedListener).
package io.nlopez.smartlocation;

import android.location.Location;

public interface OnLocationUpdatedListener {
    void onLocationUpdated(Location location);
}
