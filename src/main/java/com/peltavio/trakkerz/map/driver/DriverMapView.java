/*
 * Callbacks the driver presenter uses on the map screen: progress, error messages for each action,
 * and the three completed actions.
 */
package com.peltavio.trakkerz.map.driver;

public interface DriverMapView {

    void showProgress();

    void hideProgress();

    void showStartTripError(String message);

    void showEndTripError(String message);

    void showExitGroupError(String message);

    void groupExited();

    void tripEnded();

    void tripStarted();

}
