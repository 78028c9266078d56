/*
 * Result of an end-trip request: an error message, or plain success.
 */
package com.peltavio.trakkerz.map.driver;

public interface OnEndTripFinishedListener {
    void onEndTripError(String message);

    void onEndTripSuccess();
}
