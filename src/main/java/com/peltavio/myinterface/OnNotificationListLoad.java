/*
 * Delivers a loaded Notification list, or an error string when loading fails.
 */
package com.peltavio.myinterface;

import com.peltavio.bean.Notification;

import java.util.List;

public interface OnNotificationListLoad {
    void onSuccess(List<Notification> notificationList);
    void onFailure(String error);
}
