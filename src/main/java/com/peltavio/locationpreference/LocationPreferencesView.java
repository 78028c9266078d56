/*
 * Callbacks the presenter uses to drive the screen during a save.
 */
package com.peltavio.locationpreference;

public interface LocationPreferencesView {
    void showProgress();

    void hideProgress();

    void showError(String message);

    void locationPreferencesSaved();
}
