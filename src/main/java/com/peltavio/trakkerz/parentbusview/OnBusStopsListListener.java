/*
 * Callback pair that an interactor uses to report the outcome of a stop fetch.
 */
package com.peltavio.trakkerz.parentbusview;

import java.util.List;

public interface OnBusStopsListListener {

    void OnBusStopsListError(String message);

    void OnBusStopsListSuccess(List<BusStopsModel> modelList);
}
