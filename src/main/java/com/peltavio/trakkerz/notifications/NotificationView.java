/*
 * Screen side of the log fetch: toggling progress, showing an error message, or showing the
 * fetched list.
 */
package com.peltavio.trakkerz.notifications;

import java.util.List;

public interface NotificationView {
    void showProgress();
    void hideProgress();
    void showNotificationListError(String message);
    void showNotification(List<GetUserLogsByIdModel> notificationList);
}
