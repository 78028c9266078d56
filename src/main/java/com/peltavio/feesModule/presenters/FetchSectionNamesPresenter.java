/*
 * Requests the section names of one class in a school year.
 */
package com.peltavio.feesModule.presenters;

public interface FetchSectionNamesPresenter {
    void getSectionNames(int userId, int schoolId, int currentAcademicYearId, int classId);
}
