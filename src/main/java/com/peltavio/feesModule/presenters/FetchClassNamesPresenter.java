/*
 * Requests the class names for a school's current academic year.
 */
package com.peltavio.feesModule.presenters;

public interface FetchClassNamesPresenter {
    void getClassNames(int userId, int schoolId, int currentAcademicYearId);
}
