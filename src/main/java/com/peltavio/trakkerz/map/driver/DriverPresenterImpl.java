/*
 * Sits between the driver map screen and the trip and exit-group interactors. Each request shows
 * progress and calls an interactor with this presenter as the listener. Each callback hides
 * progress, then forwards either the error or the success to the view. The view reference is the
 * only shared state: once onDestroy nulls it, new requests do nothing and late callbacks are
 * dropped.
 */
package com.peltavio.trakkerz.map.driver;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.trakkerz.ExitGroupInteractor;
import com.peltavio.trakkerz.ExitGroupInteractorImpl;
import com.peltavio.trakkerz.OnExitGroupFinishedListener;

public class DriverPresenterImpl implements DriverPresenter, OnStartTripFinishedListener,
        OnEndTripFinishedListener, OnExitGroupFinishedListener {

    /**
     * Becomes null after onDestroy; every method checks it before doing anything.
     */
    @Nullable
    private DriverMapView driverMapView;
    private DriverInteractor driverInteractor;
    private ExitGroupInteractor exitGroupInteractor;

    public DriverPresenterImpl(DriverMapView driverMapView) {
        this.driverMapView = driverMapView;
        driverInteractor = new DriverInteractorImpl();
        exitGroupInteractor = new ExitGroupInteractorImpl();
    }

    @Override
    public void startTrip(String sourceId, String destinationId, String startedBy,
                          String groupId, String institutionId, String routeId, String agent) {
        if (driverMapView != null) {
            String error = null;
            // Only the trip type is validated. TextUtils.isEmpty treats both null and "" as
            // missing, so a trip type that was never chosen gives error_select_trip_type and no
            // request is sent.
            if (TextUtils.isEmpty(sourceId)) {
                error = App.getAppContext().getString(R.string.error_select_trip_type);
            }
            if (error != null) {
                driverMapView.showStartTripError(error);
            } else {
                driverMapView.showProgress();
                driverInteractor.startTrip(sourceId, destinationId, startedBy, groupId, institutionId,
                        routeId, agent, this);
            }
        }
    }

    @Override
    public void endTrip(String tripId, String endedBy) {
        // The trip id and the person ending it go to the interactor as received, even if null.
        if (driverMapView != null) {
            driverMapView.showProgress();
            driverInteractor.endTrip(tripId, endedBy, this);
        }
    }

    @Override
    public void exitGroup(String userId, String groupId, int confirm) {
        if (driverMapView != null) {
            driverMapView.showProgress();
            // The confirm value is forwarded unchanged to the exit-group interactor.
            exitGroupInteractor.exitGroup(userId, groupId, confirm, this);
        }
    }

    @Override
    public void onStartTripError(String message) {
        // Progress is hidden first so that the error dialog is not covered by the progress dialog.
        if (driverMapView != null) {
            driverMapView.hideProgress();
            driverMapView.showStartTripError(message);
        }
    }

    @Override
    public void onStartTripSuccess() {
        if (driverMapView != null) {
            driverMapView.hideProgress();
            driverMapView.tripStarted();
        }
    }

    @Override
    public void onEndTripError(String message) {
        if (driverMapView != null) {
            driverMapView.hideProgress();
            driverMapView.showEndTripError(message);
        }
    }

    @Override
    public void onEndTripSuccess() {
        if (driverMapView != null) {
            driverMapView.hideProgress();
            driverMapView.tripEnded();
        }
    }

    @Override
    public void onExitGroupError(String message) {
        if (driverMapView != null) {
            driverMapView.hideProgress();
            driverMapView.showExitGroupError(message);
        }
    }

    @Override
    public void onExitGroupSuccess() {
        if (driverMapView != null) {
            driverMapView.hideProgress();
            driverMapView.groupExited();
        }
    }

    @Override
    public void onDestroy() {
        // After this, a call already in flight still completes, but its result reaches no view.
        driverMapView = null;
    }

}
