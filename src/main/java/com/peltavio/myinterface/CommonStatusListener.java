/*
 * Reports an operation's outcome as a raw response string or an error string.
 */
package com.peltavio.myinterface;

public interface CommonStatusListener {
    void onSuccess(String response);
    void onFailure(String error);
}
