/*
 * Presenter that shows progress, hands a group and trip location request to
 * GetLocationsByGroupInteractorImpl with itself as the listener, and passes the result back to
 * LocationByGroupView after hiding progress. The nullable view is the state shared between the
 * request and callback paths: onDestroy nulls it, so later requests do nothing and late replies
 * are ignored.
 */
package com.peltavio.trakkerz.map.locationbygroup;

import android.content.Context;
import android.support.annotation.Nullable;

import java.util.List;

public class GetLocationsByGroupPresenterImpl implements GetLocationsByGroupPresenter,
        OnGetLocationByGroupIdFinishedListener {

    private GetLocationsByGroupInteractor getLocationsByGroupInteractor;
    @Nullable
    private LocationByGroupView locationByGroupView;
    private Context context;

    /**
     * Leaves both the view and the interactor null, so GetLocationsByGroupId on such an instance
     * returns without doing anything.
     */
    public GetLocationsByGroupPresenterImpl(Context context) {
        this.context = context;
    }

    public GetLocationsByGroupPresenterImpl(LocationByGroupView locationByGroupView) {
        this.locationByGroupView = locationByGroupView;
        getLocationsByGroupInteractor= new GetLocationsByGroupInteractorImpl();
    }

    @Override
    public void GetLocationsByGroupId(String GroupId, String TripId) {
        if (locationByGroupView != null) {
            locationByGroupView.showProgress();
            getLocationsByGroupInteractor.getLocationForTripByGroupId(GroupId,TripId, this);
        }
    }

    @Override
    public void onDestroy() {
        locationByGroupView = null;
    }

    @Override
    public void OnGetLocationByGroupIdError(String message) {
        if (locationByGroupView != null) {
            locationByGroupView.hideProgress();
            locationByGroupView.showLocationByGroupIdError(message);
        }
    }

    @Override
    public void OnGetLocationByGroupIdSuccess(List<GetLocationsByGroupIdModel> locationsByGroupIdModel) {
        if (locationByGroupView != null) {
            locationByGroupView.hideProgress();
            locationByGroupView.locationByGroupIdReturned(locationsByGroupIdModel);
        }
    }
}
