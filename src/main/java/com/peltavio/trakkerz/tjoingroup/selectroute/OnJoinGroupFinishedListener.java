/*
 * Callback for a join-group request: one method for failure with a message, one for success.
 */
package com.peltavio.trakkerz.tjoingroup.selectroute;

public interface OnJoinGroupFinishedListener {
    void onError(String message);

    void onSuccess();
}
