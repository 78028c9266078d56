/*
 * Result of one trip location update: an error message, or plain success.
 */
package com.peltavio.trakkerz.map.driver;

public interface OnUpdateLocationForTripFinishedListener {
    void onUpdateLocationForTripError(String message);

    void onUpdateLocationForTripSuccess();
}
