/*
 * Callback for a Trakkerz id request: success without data, or an error message.
 */
package com.peltavio.vListener;

public interface OnGetTrakkerzIdFinishedListner {
    void onGetTrakkerzIdSuccess();
    void onError(String msg);
}
