/*
 * Callback pair through which the bulk log delete reports its outcome as a message.
 */
package com.peltavio.trakkerz.viewmember.deletenotificationall;

public interface OnDeleteLogFinishedListener {

    void onDeleteLogsByGroupIdError(String message);

    void onDeleteLogsByGroupIdSuccess(String message);
}
