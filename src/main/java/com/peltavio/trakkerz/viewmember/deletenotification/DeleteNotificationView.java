/*
 * View callbacks for a single-log delete: progress on and off, plus one success or error message.
 */
package com.peltavio.trakkerz.viewmember.deletenotification;

public interface DeleteNotificationView {
    void showProgress();

    void hideProgress();

    void showDeleteLogsByLogIdError(String message);

    void showDeleteLogsByLogIdSuccess(String message);
}
