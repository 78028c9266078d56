/*
 * Presenter contract: start a stop fetch for a group, and detach the view on destroy.
 */
package com.peltavio.trakkerz.parentbusview;

public interface BusStopsPresenter {

    void GetBusStops(String groupId);

    void onDestroy();
}
