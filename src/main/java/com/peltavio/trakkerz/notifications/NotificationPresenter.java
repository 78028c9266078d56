/*
 * Requests a person's group logs on behalf of a view, and detaches that view on destroy.
 */
package com.peltavio.trakkerz.notifications;

public interface NotificationPresenter {
    void GetUserLogsById(String GroupId, String personId);
    void onDestroy();

}
