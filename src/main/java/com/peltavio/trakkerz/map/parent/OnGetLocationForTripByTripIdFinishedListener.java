/*
 * Callbacks for a by-trip-id lookup: the trip on success, or an error message.
 */
package com.peltavio.trakkerz.map.parent;

import com.peltavio.vModel.OpenTrip;

public interface OnGetLocationForTripByTripIdFinishedListener {
    void onGetLocationForTripByTripIdSuccess(OpenTrip openTrip);
    void onGetLocationForTripByTripIdError(String message);
}
