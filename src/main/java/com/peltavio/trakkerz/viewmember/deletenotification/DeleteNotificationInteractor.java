/*
 * Contract for deleting one log entry by its id, reporting through a listener.
 */
package com.peltavio.trakkerz.viewmember.deletenotification;

public interface DeleteNotificationInteractor {
    void DeleteLogById(String LogId, OnDeleteNotificationFinishedListener listener);
}
