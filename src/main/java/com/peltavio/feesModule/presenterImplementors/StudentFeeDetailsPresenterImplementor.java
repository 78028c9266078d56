/*
 * Drives the student fee details screen. A fetch call shows the view's progress indicator and
 * passes the user, school, month, template and academic-year ids to a newly built interactor,
 * registering this presenter as its listener. When the interactor answers, the success or error
 * callback hides the indicator and forwards the result to the view. The view given to the
 * constructor is the only state shared between the request and its callbacks.
 */
package com.peltavio.feesModule.presenterImplementors;

import com.peltavio.feesModule.interactorImplementors.StudentFeeDetailsInteractorImplementor;
import com.peltavio.feesModule.interactors.StudentFeeDetailsInteractor;
import com.peltavio.feesModule.listeners.StudentFeeDetailsListener;
import com.peltavio.feesModule.models.StudentDueFeeDetails.response.wrapper.StudentDueFeeDetailsResponse;
import com.peltavio.feesModule.myInterfaces.StudentFeeDetailsResponseView;
import com.peltavio.feesModule.presenters.StudentFeeDetailsPresenter;

/**
 * Presenter class
 * which fetches student fee details
 * using interactor.
 */
public class StudentFeeDetailsPresenterImplementor implements StudentFeeDetailsPresenter,
        StudentFeeDetailsListener {
    private StudentFeeDetailsInteractor studentFeeDetailsInteractor;
    private StudentFeeDetailsResponseView studentFeeDetailsView;

    public StudentFeeDetailsPresenterImplementor(StudentFeeDetailsResponseView studentFeeDetailsView) {
        this.studentFeeDetailsView = studentFeeDetailsView;
    }

    /** -------------------------------------fetch student fee details-------------------------------------- **/
    @Override
    public void fetchStudentFeeDetailsList(long userId, long schoolId, int monthId, long templateId, long academicYearId) {
        studentFeeDetailsView.showProgress();
        // Each fetch creates its own interactor, and the field keeps only the most recent one.
        studentFeeDetailsInteractor = new StudentFeeDetailsInteractorImplementor();
        studentFeeDetailsInteractor.fetchStudentFeeDetails(
                userId, schoolId, monthId, templateId, academicYearId, this);
    }

    @Override
    public void onStudentFeeDetailsFetchSuccess(StudentDueFeeDetailsResponse studentDueFeeDetailsResponse) {
        studentFeeDetailsView.hideProgress();
        // Only the wrapper's inner payload from getResponse() is handed to the view, not the
        // wrapper itself.
        studentFeeDetailsView.onFetchStudentFeeDetailsSuccess(studentDueFeeDetailsResponse.getResponse());
    }

    @Override
    public void onStudentFeeDetailsFetchError(String message) {
        studentFeeDetailsView.hideProgress();
        studentFeeDetailsView.onFetchStudentFeeDetailsError(message);
    }
}
