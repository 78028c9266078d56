/*
 * Connects a BusStopListView to BusStopsInteractorImpl. GetBusStops shows progress and starts the
 * request. The result returns through this class's OnBusStopsListListener methods, which hide
 * progress and then pass the list or the message to the view. Every method checks the view for
 * null, so once onDestroy clears it, no new request starts and late results are dropped.
 */
package com.peltavio.trakkerz.parentbusview;

import android.support.annotation.Nullable;

import java.util.List;

public class BusStopsPresenterImpl implements BusStopsPresenter, OnBusStopsListListener {

    @Nullable
    private BusStopListView busStopListView;

    private BusStopsInteractor busStopsInteractor;

    public BusStopsPresenterImpl(BusStopListView busStopListView) {
        this.busStopListView = busStopListView;
        this.busStopsInteractor = new BusStopsInteractorImpl();
    }


    /*
     *
     * OnBusStopsListListener interface implemented functions (callbacks) begins:
     *
     */

    @Override
    public void OnBusStopsListError(String error) {
        if (busStopListView != null) {
            // Progress is hidden first on either outcome, pairing with the showProgress call that
            // started the request.
            busStopListView.hideProgress();
            busStopListView.showBusStopsListError(error);
        }
    }

    @Override
    public void OnBusStopsListSuccess(List<BusStopsModel> busStopsList) {
        if (busStopListView != null) {
            busStopListView.hideProgress();
            busStopListView.showBusStopsList(busStopsList);
        }
    }


    /*
     *
     * OnBusStopsListListener interface implemented functions (callbacks) ends:
     *
     */


    @Override
    public void GetBusStops(String groupId) {
        if (busStopListView != null) {
            busStopListView.showProgress();
            // Passing this as the listener routes the result back to the two callbacks above.
            busStopsInteractor.GetBusStops(groupId, this);
        }
    }

    @Override
    public void onDestroy() {
        busStopListView = null;
    }
}
