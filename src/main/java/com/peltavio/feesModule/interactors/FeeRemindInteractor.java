/*
 * Declares a reminder request that takes due dates and template ids each as one string. It answers
 * through the listener.
 */
package com.peltavio.feesModule.interactors;

import com.peltavio.feesModule.listeners.FeeRemindListener;

public interface FeeRemindInteractor {
    void feeRemind(int userId, String dueDates, String templateIds, int schoolId, int academicYearId, FeeRemindListener feeRemindListener);
}
