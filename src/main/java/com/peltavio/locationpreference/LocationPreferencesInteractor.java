/*
 * Contract for sending a member's location preferences for a group and reporting the outcome to a
 * listener.
 */
package com.peltavio.locationpreference;

public interface LocationPreferencesInteractor {
    void saveLocationPreferences(String personId, String groupId, int proximityDistance,
                                 double latitude, double longitude, String busStopId,
                                 OnSaveLocationPreferencesFinishedListener listener);
}
