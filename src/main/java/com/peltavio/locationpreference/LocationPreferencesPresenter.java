/*
 * Presenter contract the screen calls to save preferences and to detach itself when destroyed.
 */
package com.peltavio.locationpreference;

public interface LocationPreferencesPresenter {
    void saveLocationPreferences(String personId, String groupId, int proximityDistance,
                                 double latitude, double longitude, String busStopId);

    void onDestroy();
}
