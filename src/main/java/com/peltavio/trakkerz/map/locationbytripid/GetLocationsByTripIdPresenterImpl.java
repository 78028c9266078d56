/*
 * Sits between a location view and the interactor. It shows progress and starts the fetch. On
 * either callback it hides progress, then passes the model or the error message to the view.
 * onDestroy nulls the view reference, and every method checks that reference, so callbacks
 * arriving after teardown are dropped.
 */
package com.peltavio.trakkerz.map.locationbytripid;

import android.support.annotation.Nullable;

public class GetLocationsByTripIdPresenterImpl implements GetLocationsByTripIdPresenter,OnGetLocationByTripIdFinishedListener {
    private GetLocationsByTripIdInteractor getLocationsByTripIdInteractor;
    @Nullable
    private LocationByTripIdView locationByTripIdView;

    public GetLocationsByTripIdPresenterImpl(LocationByTripIdView locationByTripIdView) {
        this.locationByTripIdView = locationByTripIdView;
        // The interactor is created here rather than passed in, so each presenter owns its own
        // instance.
        getLocationsByTripIdInteractor = new GetLocationsByTripIdInteractorImpl();
    }
    @Override
    public void OnGetLocationByTripIdError(String message) {
        // After onDestroy the view is null and the error is ignored.
        if (locationByTripIdView != null) {
            locationByTripIdView.hideProgress();
            locationByTripIdView.showLocationByTripIdError(message);
        }
    }

    @Override
    public void OnGetLocationByTripIdSuccess(GetLocationsByTripIdModel getLocationByTripIdModel) {
        if (locationByTripIdView != null) {
            locationByTripIdView.hideProgress();
            locationByTripIdView.GetLocationByTripIdReturned(getLocationByTripIdModel);
        }
    }

    @Override
    public void GetLocationByTripId(String tripId) {
        // After onDestroy no request starts and showProgress is not called.
        if (locationByTripIdView != null) {
            locationByTripIdView.showProgress();
            getLocationsByTripIdInteractor.GetLocationByTripId(tripId, this);
        }
    }

    @Override
    public void onDestroy() {
        // Only the view is released. A request already queued still completes and calls back, and
        // the null checks then ignore it.
        locationByTripIdView=null;
    }
}
