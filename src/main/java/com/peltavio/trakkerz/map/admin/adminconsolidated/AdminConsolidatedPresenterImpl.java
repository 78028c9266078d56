/*
 * Mediates between a consolidated map view and the interactor: a request shows progress and starts
 * the fetch, and either callback hides progress before passing on the trips or the error. The view
 * is held as nullable and cleared by onDestroy, after which requests are ignored and late network
 * callbacks leave the view untouched.
 */
package com.peltavio.trakkerz.map.admin.adminconsolidated;

import android.support.annotation.Nullable;

import com.peltavio.vModel.ConsolidatedOpenTrip;

import java.util.List;

public class AdminConsolidatedPresenterImpl implements AdminConsolidatedPresenter, OnGetAllTripsConsolidatedFinishedListener {
    private AdminConsolidatedInteractor adminInteractor;
    @Nullable
    private AdminConsolidatedMapView adminMapView;

    public AdminConsolidatedPresenterImpl(AdminConsolidatedMapView adminMapView) {
        this.adminMapView = adminMapView;
        adminInteractor = new AdminConsolidatedInteractorImpl();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getAllConsolidatedTrips(String institutionId) {
        if (adminMapView != null) {
            adminMapView.showProgress();
            adminInteractor.getAllConsolidatedTrips(institutionId, this);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onGetAllTripsConsolidatedError(String message) {
        if (adminMapView != null) {
            adminMapView.hideProgress();
            adminMapView.showError(message);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onGetAllTripsConsolidatedSuccess(List<ConsolidatedOpenTrip> tripList) {
        if (adminMapView != null) {
            adminMapView.hideProgress();
            adminMapView.showAllConsolidatedTrips(tripList);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        // Only the view reference is dropped; a call already enqueued still completes and calls
        // back here, where the null checks absorb it.
        adminMapView = null;
    }
}
