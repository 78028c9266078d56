/*
 * Declares one call fetching class-section-subject details for an institute, user and academic
 * year.
 */
package com.peltavio.vPresenter;

public interface ClassSectionSubjectDetailsPresenter {
    public void getClassSectionSubjectDetails(String instituteId, String userId, String currentAcademicYearId);
}
