// Stand-in for Smart Location (io.nlopez.smartlocation.SmartLocation), which no registry serves in a
// form usable here (it runs on Google Play services location). Locations come from the platform's
// LocationManager: updates from the GPS provider when it is on, else from the network provider.
// With oneFix() only one location is given: the provider's last known one if it has one, else
// its next update. The caller holds the location permission.
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class SmartLocation {
    private final Context context;

    private SmartLocation(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context);
    }

    public LocationControl location() {
        return new LocationControl((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    public static class LocationControl {
        private final LocationManager manager;
        private boolean oneFix;

        LocationControl(LocationManager manager) {
            this.manager = manager;
        }

        public LocationControl oneFix() {
            oneFix = true;
            return this;
        }

        /** Does nothing while both providers are off. */
        public void start(final OnLocationUpdatedListener listener) {
            String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                    : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
            if (provider == null) {
                return;
            }
            Location last = oneFix ? manager.getLastKnownLocation(provider) : null;
            if (last != null) {
                listener.onLocationUpdated(last);
                return;
            }
            manager.requestLocationUpdates(provider, 0, 0, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (oneFix) {
                        manager.removeUpdates(this);
                    }
                    listener.onLocationUpdated(location);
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
            }, Looper.getMainLooper());
        }
    }
}
