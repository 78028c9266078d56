/*
 * Fetches all trips for an institution and reports the outcome to a listener.
 */
package com.peltavio.trakkerz.map.admin;

public interface AdminInteractor {
    void getAllTrips(String institutionId, OnGetAllTripsFinishedListener listener);
}
