/*
 * Contract for fetching a trip's location asynchronously, with the result delivered through a
 * listener.
 */
package com.peltavio.trakkerz.map.locationbytripid;

public interface GetLocationsByTripIdInteractor {
    void GetLocationByTripId(String tripId, OnGetLocationByTripIdFinishedListener listener);
}
