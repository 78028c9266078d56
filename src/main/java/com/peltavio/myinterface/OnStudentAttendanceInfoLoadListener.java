/*
 * Receives the students' AttendanceInfo list; no failure callback is declared.
 */
package com.peltavio.myinterface;

import com.peltavio.bean.AttendanceInfo;

import java.util.List;

public interface OnStudentAttendanceInfoLoadListener {
    void onStudentList(List<AttendanceInfo> users);
}
