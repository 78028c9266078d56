/*
 * Screen contract that the bus stop presenter drives: a progress dialog, an error message, or the
 * stop list.
 */
package com.peltavio.trakkerz.parentbusview;

import java.util.List;

public interface BusStopListView {

    void showProgress();

    void hideProgress();

    void showBusStopsListError(String error);

    void showBusStopsList(List<BusStopsModel> busStopsList);
}
