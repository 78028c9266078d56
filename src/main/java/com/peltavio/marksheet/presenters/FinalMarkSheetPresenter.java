/*
 * Starts a mark sheet fetch for a user, school and academic year.
 */
package com.peltavio.marksheet.presenters;

public interface FinalMarkSheetPresenter
{
    public void fetchMarkSheet(int userId, int schoolId, int currentAcademicYearId);
}
