/*
 * Declares the admin due-list fetch. It returns nothing, so results come back only through the
 * listener.
 */
package com.peltavio.feesModule.interactors;

import com.peltavio.feesModule.listeners.AdminDueListListener;

public interface AdminDueListInteractor {
    /**
     * Takes school, academic year, user and user type ids. The outcome is delivered to the
     * listener.
     */
    void fetchAdminDueList(int schoolId, int academicYearId, int userId, int userTypeId, AdminDueListListener adminDueListListener);
}
