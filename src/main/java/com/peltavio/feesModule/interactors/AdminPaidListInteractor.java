/*
 * Declares the admin paid-list fetch. It takes the same ids as the due-list fetch and answers
 * through the listener.
 */
package com.peltavio.feesModule.interactors;

import com.peltavio.feesModule.listeners.AdminPaidListListener;

public interface AdminPaidListInteractor {
    void fetchAdminPaidList(int schoolId, int academicYearId, int userId, int userTypeId, AdminPaidListListener adminPaidListListener);
}
