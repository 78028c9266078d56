/*
 * Sends fee reminders for the given due dates and templates.
 */
package com.peltavio.feesModule.presenters;

public interface FeeRemindPresenter {
    void feeRemindUpload(int userId, String dueDates, String templateIds, int schoolId, int academicYearId);
}
