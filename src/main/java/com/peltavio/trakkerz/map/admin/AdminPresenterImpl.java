/*
 * Connects the map view to the interactor. A load shows progress and passes this presenter to the
 * interactor as the listener. Each callback hides progress before handing the error message or the
 * trips to the view. Once onDestroy clears the view, new loads and late callbacks are ignored.
 */
package com.peltavio.trakkerz.map.admin;

import android.support.annotation.Nullable;

import com.peltavio.vModel.ConsolidatedOpenTrip;

import java.util.List;

public class AdminPresenterImpl implements AdminPresenter,OnGetAllTripsFinishedListener {
    @Nullable
    private AdminMapView adminMapView;
    private AdminInteractor adminInteractor;

    public AdminPresenterImpl(AdminMapView adminMapView) {
        this.adminMapView = adminMapView;
        this.adminInteractor=new AdminInteractorImpl();
    }

    @Override
    public void getAllTrips(String institutionId) {
        if (adminMapView != null) {
            adminMapView.showProgress();
            adminInteractor.getAllTrips(institutionId,this);
        }
    }
    @Override
    public void onGetAllTripsError(String message) {
        if (adminMapView != null) {
            adminMapView.hideProgress();
            adminMapView.showError(message);
        }
    }

    @Override
    public void onGetAllTripsSuccess(List<ConsolidatedOpenTrip> tripList) {
        if (adminMapView != null) {
            adminMapView.hideProgress();
            adminMapView.showAllTrips(tripList);
        }
    }

    @Override
    public void onDestroy() {
        adminMapView = null;
    }
}
