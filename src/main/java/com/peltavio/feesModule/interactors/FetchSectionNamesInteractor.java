/*
 * Declares a section-name lookup narrowed to one classId. It answers through the listener.
 */
package com.peltavio.feesModule.interactors;

import com.peltavio.feesModule.listeners.FetchSectionNamesListener;

public interface FetchSectionNamesInteractor {

    void fetchSectionNames(int userId, int schoolId, int currentAcademicYearId, int classId, FetchSectionNamesListener fetchSectionNamesListener);
}
