package com.peltavio.vInteractors;

import com.peltavio.vListener.ClassSectionSubjectDetailsListener;

/**
 * Loads class-section-subject details for a user of a school in an academic year.
 */
public interface ClassSectionSubjectDetailsInteractor {
    void getClassSectionSubjectDeatils(ClassSectionSubjectDetailsListener classSectionSubjectDetailsListener, String schoolId, String userId, String currentAcademicYearId);

}
