/*
 * Requests fee details for one student, template and month.
 */
package com.peltavio.feesModule.presenters;

public interface FeeDetailsPresenter {
    void fetchFeeDetails(long userId, long schoolId, long templateId, long studentId, int monthId, int academicYearId);
}
