package com.peltavio.feesModule.myInterfaces;

import com.peltavio.feesModule.models.StudentDueFeeDetails.response.core.StudentDueFeeResponseDetails;

import java.util.List;

/**
 * Screen side of the students of one fee template; gets the inner list, which may be null.
 */
public interface StudentFeeDetailsResponseView {
    void showProgress();

    void hideProgress();

    void onFetchStudentFeeDetailsError(String message);

    void onFetchStudentFeeDetailsSuccess(List<StudentDueFeeResponseDetails> studentFeeDetailsList);
}
