/*
 * Entry point the screen uses to load vehicles and detach itself.
 */
package com.peltavio.trakkerz.tcreategroup.entergname;

public interface GetBusListPresentor {
    void getAllBus( String institutionId);
    void onDestroy();
}
