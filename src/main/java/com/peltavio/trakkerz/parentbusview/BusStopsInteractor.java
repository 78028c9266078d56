/*
 * Fetches a group's bus stops and reports the outcome through OnBusStopsListListener.
 */
package com.peltavio.trakkerz.parentbusview;

public interface BusStopsInteractor {

    void GetBusStops(String groupId, OnBusStopsListListener onBusStopsListListener);
}
