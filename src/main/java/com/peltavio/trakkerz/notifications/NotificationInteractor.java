/*
 * Contract for fetching a person's logs for a group and reporting the result back asynchronously.
 */
package com.peltavio.trakkerz.notifications;

public interface NotificationInteractor {
    void GetUserLogsById(String GroupId, String personId, OnNotificationsListFinishedListener onNotificationsListFinishedListener);
}
