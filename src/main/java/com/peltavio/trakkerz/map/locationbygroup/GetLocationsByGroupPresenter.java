/*
 * Screen-facing contract: request locations for a group's trip, then detach on destroy.
 */
package com.peltavio.trakkerz.map.locationbygroup;

public interface GetLocationsByGroupPresenter {
    void GetLocationsByGroupId(String GroupId, String TripId);

    void onDestroy();
}
