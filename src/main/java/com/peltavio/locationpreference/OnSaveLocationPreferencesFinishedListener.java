/*
 * Callback for the interactor's result: onSuccess when the server accepts, onError with a message
 * otherwise.
 */
package com.peltavio.locationpreference;

public interface OnSaveLocationPreferencesFinishedListener {
    void onSuccess();

    void onError(String message);
}
