/*
 * Callback with a success method that takes no data and an error method that takes a message.
 */
package com.peltavio.vListener;

public interface OnGetTrakkerzIdListner {
    void onSuccess();
    void onError(String msg);
}
