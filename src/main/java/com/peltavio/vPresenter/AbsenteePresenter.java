/*
 * Declares one absentee query, keyed by class-section-subject, institute, date and academic year.
 */
package com.peltavio.vPresenter;

public interface AbsenteePresenter {
    void getAbsentee(String classSectionSubjectId,String instituteId,String date, String academicYearId);
}
