/*
 * Callbacks a parent map screen implements, so its presenter can toggle a progress indicator and
 * deliver each trip-location, report or group-exit result or error message.
 */
package com.peltavio.trakkerz.map.parent;

import com.peltavio.vModel.OpenTrip;

public interface ParentMapView {

    void showProgress();

    void hideProgress();

    void tripNotStarted(String message);

    void showLocationByGroupIdError(String message);

    void locationByGroupIdReturned(OpenTrip openTrip);

    void groupExited();

    void showLocationByTripIdError(String message);

    void locationByTripIdReturned(OpenTrip openTrip);

    void showReportError(String message);

    void reported();

    void showExitGroupError(String message);
}
