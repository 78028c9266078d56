package com.peltavio.trakkerz.map.admin.adminconsolidated;

/**
 * Loads the consolidated trips of one institution and reports the result through the listener.
 */
public interface AdminConsolidatedInteractor {
    /**
     * Request to US to get the All active trips
     * @param institutionId Institution Id
     * @param listener US listener to get response
     */
    void getAllConsolidatedTrips(String institutionId, OnGetAllTripsConsolidatedFinishedListener listener);

}
