/*
 * Result of fetching the locations for a trip: an error message, or the returned
 * GetLocationsByTripIdModel on success.
 */
package com.peltavio.trakkerz.map.driver;

import com.peltavio.trakkerz.map.locationbytripid.GetLocationsByTripIdModel;

public interface OnGetLocationByTripIdFinishedListener {
    void onGetLocationByTripIdError(String message);

    void onGetLocationByTripIdSuccess(GetLocationsByTripIdModel getLocationsByTripIdModel);
}
