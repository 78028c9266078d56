/*
 * Callback pair through which the interactor returns either an alumni list or an error message.
 */
package com.peltavio.alumni;

import java.util.List;

public interface OnAppViewAlumninListListener {
    void appViewAlumninSuccess(List<AlumniModel> alumni);
    void appViewAlumninListError(String msg);
}
