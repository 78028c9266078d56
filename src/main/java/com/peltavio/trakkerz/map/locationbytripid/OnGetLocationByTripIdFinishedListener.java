/*
 * Receives the outcome of a trip location fetch: either an error message or the parsed model.
 */
package com.peltavio.trakkerz.map.locationbytripid;

public interface OnGetLocationByTripIdFinishedListener {
    void OnGetLocationByTripIdError(String message);

    void OnGetLocationByTripIdSuccess(GetLocationsByTripIdModel getLocationByTripIdModel);
}
