/*
 * Declares a student fee details fetch. Here monthId comes before templateId, the reverse of
 * FeeDetailsInteractor, so argument order needs care.
 */
package com.peltavio.feesModule.interactors;

import com.peltavio.feesModule.listeners.StudentFeeDetailsListener;

public interface StudentFeeDetailsInteractor {
    void fetchStudentFeeDetails(long userId, long schoolId, int monthId, long templateId, long academicYearId, StudentFeeDetailsListener studentFeeDetailsListener);
}
