/*
 * Contract for the asynchronous mark sheet fetch, keyed by user, school and academic year.
 */
package com.peltavio.marksheet.interactors;

import com.peltavio.marksheet.listeners.OnFetchMarkSheetListener;

public interface FinalMarkSheetInteractor {

    void fetchMarkSheet(int userId, int schoolId, int currentAcademicYearId, OnFetchMarkSheetListener listener);

}
