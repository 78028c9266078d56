/*
 * Connects BusListView to GetBusListIntractor: getAllBus shows progress and starts the fetch with
 * itself as listener. Each result hides progress before showing the list or the error. onDestroy
 * nulls the view, so later calls do nothing and late results are dropped.
 */
package com.peltavio.trakkerz.tcreategroup.entergname;

import android.support.annotation.Nullable;

import com.peltavio.vModel.VehiclesByInstitutionIdModel;

import java.util.List;

public class GetBusListPresentorImpl implements GetBusListPresentor, OnGetAllBusFinishedListener{
    private GetBusListIntractor getBusListIntractor;
    private @Nullable BusListView busListView;
    public  GetBusListPresentorImpl(BusListView busListView) {
        this.busListView=busListView;
        this.getBusListIntractor =new GetBusListIntractorImpl();
    }
    @Override
    public void getAllBus(String institutionId) {
        // The institution id is passed on as given, without checks; the fragment sends "0" when
        // none is stored.
        if(busListView != null) {
                busListView.showProgress();
            getBusListIntractor.getAllBusList(institutionId, this);
        }
    }

    @Override
    public void onDestroy() {
        busListView = null;
    }

    @Override
    public void onGetAllBusError(String message) {
        if(busListView  != null) {
            busListView.hideProgress();
            busListView.showError(message);
        }
    }

    @Override
    public void onGetAllBusSuccess(List<VehiclesByInstitutionIdModel> busList) {
        if(busListView  != null) {
            busListView.hideProgress();
            busListView.showAllBus(busList);
        }
    }
}
