/*
 * Delivers the students' AdvanceAttendanceInfo list, or signals that loading it failed.
 */
package com.peltavio.myinterface;

import com.peltavio.bean.AdvanceAttendanceInfo;

import java.util.List;

public interface OnStudentAdvancedAttendanceLoadListener {

    public void onStudentList(List<AdvanceAttendanceInfo> users);

    void onStudentsListLoadFailure();
}
