/*
 * Receives the loaded AbsentReason list; no failure callback is declared.
 */
package com.peltavio.myinterface;

import com.peltavio.bean.AbsentReason;

import java.util.List;

public interface OnAbsentReasonListener {
    void onLoadReasonsData(List<AbsentReason> absentReasonList);
}
