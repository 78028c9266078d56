/*
 * Requests the paid fee list for a school, academic year and user.
 */
package com.peltavio.feesModule.presenters;

public interface AdminPaidListPresenter {
    void fetchAdminPaidList(int schoolId, int academicYearId, int userId, int userTypeId);
}
