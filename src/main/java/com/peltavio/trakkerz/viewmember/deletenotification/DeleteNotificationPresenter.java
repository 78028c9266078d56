/*
 * Presenter contract: delete one log by id, and detach the view on destroy.
 */
package com.peltavio.trakkerz.viewmember.deletenotification;

public interface DeleteNotificationPresenter {
    void DeleteLogById(String LogId);
    void onDestroy();
}
