/*
 * Returns a boolean attendance result, or a failure without detail.
 */
package com.peltavio.myinterface;

public interface HasAttendance {
    void onSuccess(boolean response);
    void onFailure();
}
