/*
 * Actions a parent map screen asks its presenter for; onDestroy detaches the screen.
 */
package com.peltavio.trakkerz.map.parent;

public interface ParentPresenter {
    void getLocationForTripByGroupId(String groupId);

    void exitGroup(String userId, String groupId);

    void getLocationForTripByTripId(String tripId);

    void report(String userId, String routeId);

    void onDestroy();
}
