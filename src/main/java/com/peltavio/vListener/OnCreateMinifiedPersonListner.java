/*
 * Callback for creating a reduced person profile: success without data, or an error message.
 */
package com.peltavio.vListener;

public interface OnCreateMinifiedPersonListner {
    void onSuccess();

    void onError(String errorMessage);
}
