/*
 * Requests the due fee list for a school, academic year and user.
 */
package com.peltavio.feesModule.presenters;

public interface AdminDueListPresenter {
    void fetchAdminDueList(int schoolId, int academicYearId, int userId, int userTypeId);
}
