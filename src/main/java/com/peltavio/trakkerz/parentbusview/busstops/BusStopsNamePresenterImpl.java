/*
 * Connects a BusStopNameView to BusStopsNameInteractorImpl. GetBusRunningStatus shows progress and
 * starts the request. The result returns through this class's OnBusStopsNameListener methods,
 * which hide progress and then pass on the list or the message. Every method checks the view for
 * null, so once onDestroy clears it, no request starts and late results are dropped.
 */
package com.peltavio.trakkerz.parentbusview.busstops;

import android.support.annotation.Nullable;

import com.peltavio.trakkerz.parentbusview.BusStopsModel;

import java.util.List;

public class BusStopsNamePresenterImpl implements BusStopsNamePresenter, OnBusStopsNameListener {

    @Nullable
    private BusStopNameView busStopNameView;

    private BusStopsNameInteractor stopsNameInteractor;

    public BusStopsNamePresenterImpl(BusStopNameView busStopNameView) {
        this.busStopNameView = busStopNameView;
        this.stopsNameInteractor = new BusStopsNameInteractorImpl();
    }


    /*
     *
     * OnBusStopsNameListener interface implemented functions (callbacks) begins:
     *
     */

    @Override
    public void OnBusStopsNameError(String error) {
        if (busStopNameView != null) {
            // Progress is hidden first on either outcome, pairing with the showProgress call that
            // started the request.
            busStopNameView.hideProgress();
            busStopNameView.showBusStopsNameError(error);
        }
    }

    @Override
    public void OnBusStopsNameSuccess(List<BusStopsModel> busStopsList) {
        if (busStopNameView != null) {
            busStopNameView.hideProgress();
            busStopNameView.showBusStopsName(busStopsList);
        }
    }


    /*
     *
     * OnBusStopsNameListener interface implemented functions (callbacks) ends:
     *
     */


    @Override
    public void GetBusRunningStatus(String GroupId) {
        if (busStopNameView != null) {
            busStopNameView.showProgress();
            // Passing this as the listener routes the result back to the two callbacks above.
            stopsNameInteractor.GetBusRunningStatus(GroupId, this);
        }
    }

    @Override
    public void onDestroy() {
        busStopNameView = null;
    }
}
