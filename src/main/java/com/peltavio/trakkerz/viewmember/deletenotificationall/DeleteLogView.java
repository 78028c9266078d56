/*
 * View callbacks for the bulk log delete: progress on and off, plus one success or error message.
 */
package com.peltavio.trakkerz.viewmember.deletenotificationall;

public interface DeleteLogView {
    void showProgress();

    void hideProgress();

    void showDeleteLogsByGroupIdError(String message);

    void showDeleteLogsByGroupIdSuccess(String message);
}
