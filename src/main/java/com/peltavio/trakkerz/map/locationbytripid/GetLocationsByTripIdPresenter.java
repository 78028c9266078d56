/*
 * Presenter contract to start a trip location lookup and to release the view on teardown.
 */
package com.peltavio.trakkerz.map.locationbytripid;

public interface GetLocationsByTripIdPresenter {
    void GetLocationByTripId(String tripId);
    void onDestroy();
}
