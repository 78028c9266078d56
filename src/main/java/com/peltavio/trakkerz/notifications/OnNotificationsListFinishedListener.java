/*
 * Receives one outcome of a log fetch: either an error message or the list of logs.
 */
package com.peltavio.trakkerz.notifications;

import java.util.List;

public interface OnNotificationsListFinishedListener {
    void onNotificationsListError(String message);
    void onNotificationsListSuccess(List<GetUserLogsByIdModel> notificationList);
}
