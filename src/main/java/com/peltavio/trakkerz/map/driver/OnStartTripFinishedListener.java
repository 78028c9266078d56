/*
 * Result of a start-trip request: an error message, or plain success.
 */
package com.peltavio.trakkerz.map.driver;

public interface OnStartTripFinishedListener {
    void onStartTripError(String message);

    void onStartTripSuccess();
}
