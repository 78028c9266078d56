/*
 * View contract for saving location preferences: progress display, an error message and a saved
 * notice.
 */
package com.peltavio.vListener;

public interface LocationPreferencesView {
    void showProgress();

    void hideProgress();

    void showError(String msg);

    void locationPreferencesSaved();
}
