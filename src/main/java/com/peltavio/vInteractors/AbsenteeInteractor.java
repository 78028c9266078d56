package com.peltavio.vInteractors;

import com.peltavio.vListener.AbsenteeListener;

/**
 * Fetches absentees for one class-section-subject, school, date and academic year through the
 * listener.
 */
public interface AbsenteeInteractor {
    void getAbsenteeList(AbsenteeListener absenteeListener, String classSectionSubjectId, String schoolId, String date, String academicYearId);
}
