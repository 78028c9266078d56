/*
 * Screen contract for the running-status stop list: a progress dialog, an error message, or the
 * stop list.
 */
package com.peltavio.trakkerz.parentbusview.busstops;

import com.peltavio.trakkerz.parentbusview.BusStopsModel;

import java.util.List;

public interface BusStopNameView {

    void showProgress();

    void hideProgress();

    void showBusStopsNameError(String error);

    void showBusStopsName(List<BusStopsModel> busStopsList);
}
