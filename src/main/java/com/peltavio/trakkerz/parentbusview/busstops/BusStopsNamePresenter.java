/*
 * Presenter contract: fetch stop running status for a group, and detach the view on destroy.
 */
package com.peltavio.trakkerz.parentbusview.busstops;

public interface BusStopsNamePresenter {

    void GetBusRunningStatus(String groupId);

    void onDestroy();
}
