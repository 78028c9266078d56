package com.peltavio.trakkerz.map.admin.adminconsolidated;

import com.peltavio.vModel.ConsolidatedOpenTrip;

import java.util.List;

/**
 * Callback for a consolidated trip request. The interactor calls one of these two methods per
 * request.
 */
public interface OnGetAllTripsConsolidatedFinishedListener {

    /**
     * US response in case of error
     * @param message Error message
     */
    void onGetAllTripsConsolidatedError(String message);

    /**
     * US response in case of success
     * @param tripList List of trips
     */
    void onGetAllTripsConsolidatedSuccess(List<ConsolidatedOpenTrip> tripList);

}
