package com.peltavio.vInteractors;

import com.peltavio.vListener.AbsenteeListener;

/**
 * Fetches absentees for one class-section-subject, period and date through the listener.
 */
public interface AbsenteeInteractor {
    void getAbsenteeList(AbsenteeListener absenteeListener, String schoolId, String classSectionSubjectId, String period, String date);
}
