/*
 * Callbacks for a by-group-id trip lookup: a found trip, an error, or a trip not yet started.
 */
package com.peltavio.trakkerz.map.parent;

import com.peltavio.vModel.OpenTrip;

public interface OnGetLocationForTripByGroupIdFinishedListener {
    void onGetLocationForTripByGroupIdSuccess(OpenTrip openTrip);
    void onGetLocationForTripByGroupIdError(String message);
    void onTripNotStarted(String message);
}
