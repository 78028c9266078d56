/*
 * Groups two callback interfaces: one receives downloaded
 * NotificationCronService.NotificationAddedUser lists or an exception, the other receives a
 * message string.
 */
package com.peltavio.bean;

import com.peltavio.services.NotificationCronService;

import java.util.List;

public class AddedUserNotification {


	public interface NotificationListener {
		void onDownload(List<NotificationCronService.NotificationAddedUser> notificationAddedUsers);

		void onError(Exception e);
	}

	public interface NotificationListenerActive {
		void onReceive(String message);
	}


}
