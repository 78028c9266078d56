/*
 * Receives the outcome of a trip load: an error message or the trip list.
 */
package com.peltavio.trakkerz.map.admin;

import com.peltavio.vModel.ConsolidatedOpenTrip;

import java.util.List;

public interface OnGetAllTripsFinishedListener {
    void onGetAllTripsError(String message);

    void onGetAllTripsSuccess(List<ConsolidatedOpenTrip> tripList);
}
