/*
 * Declares the three asynchronous driver trip calls: start, end, and location update. Each reports
 * its outcome only through the listener passed in.
 */
package com.peltavio.trakkerz.map.driver;

public interface DriverInteractor {
    void startTrip(String sourceId, String destinationId, String startedBy,
                   String groupId, String institutionId, String routeId, String agent,
                   OnStartTripFinishedListener listener);
    void endTrip(String tripId, String endedBy,
                 OnEndTripFinishedListener listener);
     void updateLocationForTrip(String tripId, double latitude, double longitude,
                               OnUpdateLocationForTripFinishedListener listener);

}
