/*
 * Callback pair that an interactor uses to report the outcome of a running-status stop fetch.
 */
package com.peltavio.trakkerz.parentbusview.busstops;

import com.peltavio.trakkerz.parentbusview.BusStopsModel;

import java.util.List;

public interface OnBusStopsNameListener {

    void OnBusStopsNameError(String message);

    void OnBusStopsNameSuccess(List<BusStopsModel> busStopsList);
}
