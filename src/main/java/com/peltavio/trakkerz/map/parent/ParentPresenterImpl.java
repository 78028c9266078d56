/*
 * Mediates between a parent map screen and two interactors that do the remote work. Each request
 * method shows progress on the view and hands the call to the trip interactor or the exit-group
 * interactor, with this object as the listener. Each callback hides progress and forwards the
 * result or message to the matching view method. The view reference is the only shared state:
 * onDestroy nulls it, and after that new requests do nothing and late callbacks are dropped.
 */
package com.peltavio.trakkerz.map.parent;

import android.support.annotation.Nullable;

import com.peltavio.trakkerz.ExitGroupInteractor;
import com.peltavio.trakkerz.ExitGroupInteractorImpl;
import com.peltavio.trakkerz.OnExitGroupFinishedListener;
import com.peltavio.vModel.OpenTrip;

public class ParentPresenterImpl implements ParentPresenter, OnReportFinishedListener,
        OnGetLocationForTripByGroupIdFinishedListener, OnGetLocationForTripByTripIdFinishedListener, OnExitGroupFinishedListener {

    /**
     * Null once onDestroy has run; every method checks it first, so no call reaches a detached
     * screen.
     */
    @Nullable
    private ParentMapView parentMapView;
    private ParentInteractor parentInteractor;
    private ExitGroupInteractor exitGroupInteractor;

    /**
     * Both interactors are built here rather than passed in, so each presenter owns its own pair.
     */
    public ParentPresenterImpl(ParentMapView parentMapView) {
        this.parentMapView = parentMapView;
        this.parentInteractor = new ParentInteractorImpl();
        this.exitGroupInteractor = new ExitGroupInteractorImpl();
    }

    @Override
    public void getLocationForTripByGroupId(String groupId) {
        // A request made without a view never reaches the interactor, so no progress indicator is
        // left showing with nobody to hide it.
        if (parentMapView != null) {
            parentMapView.showProgress();
            parentInteractor.getLocationForTripByGroupId(groupId, this);
        }
    }

    @Override
    public void exitGroup(String userId, String groupId) {
        if (parentMapView != null) {
            parentMapView.showProgress();
            // The third argument is passed as a fixed 0; the interactor reports both outcomes back
            // to this presenter.
            exitGroupInteractor.exitGroup(userId, groupId, 0, this);
        }
    }

    @Override
    public void getLocationForTripByTripId(String tripId) {
        if (parentMapView != null) {
            parentMapView.showProgress();
            parentInteractor.getLocationForTripByTripId(tripId, this);
        }
    }

    @Override
    public void report(String userId, String routeId) {
        if (parentMapView != null) {
            parentMapView.showProgress();
            parentInteractor.report(userId, routeId, this);
        }
    }

    /**
     * Does not cancel work already handed to an interactor; its callbacks still arrive but find no
     * view.
     */
    @Override
    public void onDestroy() {
        parentMapView = null;
    }

    /**
     * Hides progress before showing the not-started message, as every callback here does, so the
     * indicator closes whatever the outcome.
     */
    @Override
    public void onTripNotStarted(String message) {
        if(parentMapView != null){
            parentMapView.hideProgress();
            parentMapView.tripNotStarted(message);
        }
    }

    @Override
    public void onGetLocationForTripByGroupIdError(String message) {
        if (parentMapView != null) {
            parentMapView.hideProgress();
            parentMapView.showLocationByGroupIdError(message);
        }
    }

    @Override
    public void onGetLocationForTripByGroupIdSuccess(OpenTrip openTrip) {
        if (parentMapView != null) {
            parentMapView.hideProgress();
            parentMapView.locationByGroupIdReturned(openTrip);
        }
    }

    @Override
    public void onGetLocationForTripByTripIdError(String message) {
        if (parentMapView != null) {
            parentMapView.hideProgress();
            parentMapView.showLocationByTripIdError(message);
        }
    }

    @Override
    public void onGetLocationForTripByTripIdSuccess(OpenTrip openTrip) {
        if (parentMapView != null) {
            parentMapView.hideProgress();
            parentMapView.locationByTripIdReturned(openTrip);
        }
    }

    @Override
    public void onReportError(String message) {
        if(parentMapView != null){
            parentMapView.hideProgress();
            parentMapView.showReportError(message);
        }
    }

    @Override
    public void onReportSuccess() {
        if(parentMapView != null){
            parentMapView.hideProgress();
            parentMapView.reported();
        }
    }

    @Override
    public void onExitGroupError(String message) {
        if(parentMapView != null){
            parentMapView.hideProgress();
            parentMapView.showExitGroupError(message);
        }
    }

    @Override
    public void onExitGroupSuccess() {
        if(parentMapView != null){
            parentMapView.hideProgress();
            parentMapView.groupExited();
        }
    }
}
