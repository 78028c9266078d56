/*
 * Actions the driver map screen triggers: start a trip, end a trip, and leave a group. onDestroy
 * is called when the screen is torn down.
 */
package com.peltavio.trakkerz.map.driver;

public interface DriverPresenter {
    void startTrip(String sourceId, String destinationId, String startedBy, String groupId,
                   String institutionId, String routeId, String agent);

    void endTrip(String tripId, String endedBy);

    void exitGroup(String userId, String groupId, int confirm);

    void onDestroy();
}
