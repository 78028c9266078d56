/*
 * Declares a fee details fetch. The ids are long while month and academic year are int, and the
 * listener receives the outcome.
 */
package com.peltavio.feesModule.interactors;

import com.peltavio.feesModule.listeners.FeeDetailsListener;

public interface FeeDetailsInteractor {

    void fetchFeeDetails(long userId, long schoolId, long templateId, long studentId, int monthId, int academicYearId, FeeDetailsListener feeDetailsListener);
}
