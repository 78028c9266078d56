/*
 * Signals whether an attendance upload succeeded or failed, without any data.
 */
package com.peltavio.myinterface;

public interface UploadAttendanceListener {
    void onSuccess();
    void onFailure();
}
