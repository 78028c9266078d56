/*
 * Validates the inputs, shows progress, runs the interactor and turns its outcome back into view
 * calls. It keeps a nullable view reference that onDestroy clears, so late callbacks are ignored.
 */
package com.peltavio.locationpreference;

import android.support.annotation.Nullable;

import com.peltavio.App;
import com.peltavio.R;

public class LocationPreferencesPresenterImpl implements LocationPreferencesPresenter,
        OnSaveLocationPreferencesFinishedListener {
    @Nullable
    private LocationPreferencesView locationPreferencesView;
    private LocationPreferencesInteractor locationPreferencesInteractor;

    public LocationPreferencesPresenterImpl(LocationPreferencesView locationPreferencesView) {
        this.locationPreferencesView = locationPreferencesView;
        locationPreferencesInteractor = new LocationPreferencesInteractorImpl();
    }

    @Override
    public void saveLocationPreferences(String PersonId, String groupId,
                                        int proximityDistance, double latitude, double longitude, String BusStopId) {
        // After onDestroy the view is null and the call does nothing, not even validation.
        if (locationPreferencesView != null) {
            String error = null;
            // The distance is checked first, so with both distance and location missing only the
            // distance error is shown. Any non-zero value, negative included, passes.
            if (proximityDistance == 0) {
                error = App.getAppContext().getString(R.string.error_enter_proximity_distance);
            } else if (latitude == 0 || longitude == 0) {
                error = App.getAppContext().getString(R.string.error_select_location);
            }
            if (error != null) {
                locationPreferencesView.showError(error);
            } else {
                locationPreferencesView.showProgress();
                locationPreferencesInteractor.saveLocationPreferences(PersonId, groupId,
                        proximityDistance, latitude, longitude, BusStopId, this);
            }
        }
    }

    @Override
    public void onError(String message) {
        if (locationPreferencesView != null) {
            locationPreferencesView.hideProgress();
            locationPreferencesView.showError(message);
        }
    }

    @Override
    public void onSuccess() {
        if (locationPreferencesView != null) {
            locationPreferencesView.hideProgress();
            locationPreferencesView.locationPreferencesSaved();
        }
    }

    @Override
    public void onDestroy() {
        locationPreferencesView = null;
    }
}
