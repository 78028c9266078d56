/*
 * Callback pair through which a student fee details fetch hands back either the parsed response or
 * an error message.
 */
package com.peltavio.feesModule.listeners;

import com.peltavio.feesModule.models.StudentDueFeeDetails.response.wrapper.StudentDueFeeDetailsResponse;

public interface StudentFeeDetailsListener {
    void onStudentFeeDetailsFetchSuccess(StudentDueFeeDetailsResponse studentDueFeeDetailsResponse);

    void onStudentFeeDetailsFetchError(String message);
}
