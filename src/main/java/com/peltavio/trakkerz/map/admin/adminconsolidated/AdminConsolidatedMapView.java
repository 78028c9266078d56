package com.peltavio.trakkerz.map.admin.adminconsolidated;

import com.peltavio.vModel.ConsolidatedOpenTrip;

import java.util.List;

/**
 * View side of the consolidated map: progress, errors and the trip list delivered by the
 * presenter.
 */
public interface AdminConsolidatedMapView {

    /**
     * Present loading
     */
    void showProgress();

    /**
     * Stop loading
     */
    void hideProgress();

    /**
     * To show error message
     * @param message Error message
     */
    void showError(String message);

    /**
     * Set the available trips to view
     * @param tripList List of open trips
     */
    void showAllConsolidatedTrips(List<ConsolidatedOpenTrip> tripList);

}
