/*
 * Asynchronous lookup of a trip's locations by group and trip id.
 */
package com.peltavio.trakkerz.map.locationbygroup;

public interface GetLocationsByGroupInteractor {
    void getLocationForTripByGroupId(String GroupId, String TripId,OnGetLocationByGroupIdFinishedListener onGetLocationByGroupIdFinishedListener);
}
