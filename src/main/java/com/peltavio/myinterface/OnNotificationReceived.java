/*
 * A single callback, OnReceive, invoked with an integer when a notification arrives.
 */
package com.peltavio.myinterface;

public interface OnNotificationReceived {
    void OnReceive(int n);

}
