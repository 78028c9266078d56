/*
 * Outcome callbacks for one create-group request: either an error message or success.
 */
package com.peltavio.trakkerz.tcreategroup.entergname;

public interface OnCreateGroupListner {
    void onError(String message);
    void onSuccess();

}
