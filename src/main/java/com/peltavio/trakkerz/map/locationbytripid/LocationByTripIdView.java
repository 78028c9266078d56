/*
 * Callbacks a screen implements to show progress, a trip's location result, or an error message.
 */
package com.peltavio.trakkerz.map.locationbytripid;

public interface LocationByTripIdView {
    void showProgress();

    void hideProgress();

    void GetLocationByTripIdReturned(GetLocationsByTripIdModel GetLocationByTripIdModel);

    void showLocationByTripIdError(String errorMessage);
}
