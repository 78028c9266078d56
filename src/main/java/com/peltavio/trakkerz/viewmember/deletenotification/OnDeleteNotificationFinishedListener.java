/*
 * Callback pair through which a single-log delete reports its outcome as a message.
 */
package com.peltavio.trakkerz.viewmember.deletenotification;

public interface OnDeleteNotificationFinishedListener {

    void onDeleteLogsByLogIdError(String message);

    void onDeleteLogsByLogIdSuccess(String message);
}
