/*
 * Requests one month's fee details for a template and school year.
 */
package com.peltavio.feesModule.presenters;

public interface StudentFeeDetailsPresenter {
    void fetchStudentFeeDetailsList(long userId, long schoolId, int monthId, long templateId, long academicYearId);
}
