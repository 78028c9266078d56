package com.peltavio.trakkerz.map.admin.adminconsolidated;

/**
 * Loads consolidated trips for a view. After onDestroy, results no longer reach the view.
 */
public interface AdminConsolidatedPresenter {
    /**
     * Get all available trips from the US
     * @param institutionId Institution Id
     */
    void getAllConsolidatedTrips(String institutionId);

    /**
     * Destroy the listener
     */
    void onDestroy();
}
