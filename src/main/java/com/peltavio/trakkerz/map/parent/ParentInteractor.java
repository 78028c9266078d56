/*
 * Asynchronous trip lookups by group id or by trip id, and a report; each result goes to the
 * listener passed in.
 */
package com.peltavio.trakkerz.map.parent;

public interface ParentInteractor {
    void getLocationForTripByGroupId(String groupId,OnGetLocationForTripByGroupIdFinishedListener listener);
    void getLocationForTripByTripId(String tripId,OnGetLocationForTripByTripIdFinishedListener listener);
    void report(String userId,String routeId, OnReportFinishedListener listener);
}
