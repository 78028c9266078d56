/*
 * Sits between a driver-list screen and the interactor. It shows progress, starts the fetch with
 * itself as the listener, then hides progress and forwards either the list or the error. onDestroy
 * clears the view reference, and every method checks that reference before using it, so results
 * that arrive later are ignored.
 */
package com.peltavio.trakkerz.tcreategroup.entergname.getdriverlist;

import android.support.annotation.Nullable;

import java.util.List;

public class GetDriverListPresentorImpl  implements
        GetDriverListPresentor, OnGetAllDriverFinishedListener{


    /**
     * Null after onDestroy, which is why every use is guarded.
     */
    @Nullable
    private DriverListView driverListView;
    private GetDriverListIntractor getDriverListIntractor;

    public GetDriverListPresentorImpl(DriverListView driverListView) {
        this.driverListView = driverListView;
        this.getDriverListIntractor = new GetDriverListIntractorImpl();
    }


    @Override
    public void GetDriversByInstitutionId(String InstitutionId) {
        // A fetch is started only while a view is attached, so progress is never left showing
        // without a screen.
        if (driverListView != null)
        {
            driverListView.showProgress();
            getDriverListIntractor.GetDriversByInstitutionId(InstitutionId,this);
        }
    }


    @Override
    public void onDestroy() {
        // Dropping the view makes a response that arrives after the screen is gone do nothing.
        driverListView = null;
    }


    @Override
    public void onGetDriversByInstitutionIdError(String message) {
        if (driverListView != null) {
            driverListView.hideProgress();
            driverListView.showError(message);
        }
    }

    @Override
    public void onGetDriversByInstitutionIdSuccess(List<GetDriversByInstitutionIdModel> driverList) {

        if (driverListView != null) {
            driverListView.hideProgress();
            driverListView.showAllDriver(driverList);
        }
    }
}
