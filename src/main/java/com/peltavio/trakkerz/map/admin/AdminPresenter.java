/*
 * Starts a trip load for an institution and detaches its view on destruction.
 */
package com.peltavio.trakkerz.map.admin;

public interface AdminPresenter {
    void getAllTrips(String institutionId);

    void onDestroy();
}
