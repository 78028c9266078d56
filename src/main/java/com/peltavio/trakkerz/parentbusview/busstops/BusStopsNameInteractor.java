/*
 * Fetches a group's stops with running status and reports through OnBusStopsNameListener.
 */
package com.peltavio.trakkerz.parentbusview.busstops;

public interface BusStopsNameInteractor {
    void GetBusRunningStatus(String groupId, OnBusStopsNameListener onBusStopsNameListener);
  }
