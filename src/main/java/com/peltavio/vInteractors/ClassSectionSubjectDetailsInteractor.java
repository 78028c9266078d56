package com.peltavio.vInteractors;

import com.peltavio.vListener.ClassSectionSubjectDetailsListener;

/**
 * Loads class-section-subject details for a person in a union and organization.
 */
public interface ClassSectionSubjectDetailsInteractor {
    void getClassSectionSubjectDeatils(ClassSectionSubjectDetailsListener classSectionSubjectDetailsListener, String unionId, String organizationId, String personId);

}
