/*
 * Declares a class-name lookup for one user, school and academic year. It answers through the
 * listener.
 */
package com.peltavio.feesModule.interactors;

import com.peltavio.feesModule.listeners.FetchClassNamesListener;

public interface FetchClassNamesInteractor {

    void fetchClassNames(int userId, int schoolId, int currentAcademicYearId, FetchClassNamesListener fetchClassNamesListener);
}
