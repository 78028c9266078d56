/*
 * Serves as its own interactor listener, so each fetch ends in one view call: populateTestDetails
 * on success or showTestDetailsError on any failure.
 */
package com.peltavio.marks.presenterImplementors;

import com.peltavio.marks.interactorImplementors.MarksInteractorImplementor;
import com.peltavio.marks.interactors.MarksInteractor;
import com.peltavio.marks.listeners.OnFetchTestDetailsFinishedListener;
import com.peltavio.marks.models.response.testDetail.core.TestDetail;
import com.peltavio.marks.presenters.TestDetailsPresenter;
import com.peltavio.marks.viewInterfaces.TestDetailsView;

/**
 * Presenter that fetches the test details of a test head and passes them to the view
 */
public class TestDetailsPresenterImplementor implements TestDetailsPresenter, OnFetchTestDetailsFinishedListener {

    TestDetailsView testDetailsView;
    MarksInteractor marksInteractor;

    public TestDetailsPresenterImplementor(TestDetailsView testDetailsView){
        this.testDetailsView = testDetailsView;
    }

    @Override
    public void fetchTestDetailsByTestHeadId(int testHeadId) {
        // A fresh interactor is built for every request; the field only keeps the latest one.
        marksInteractor = new MarksInteractorImplementor();
        // Passing this routes the asynchronous result back to the two callbacks below.
        marksInteractor.fetchTestDetailsByTestHeadId(testHeadId, this);
    }

    @Override
    public void onFetchTestDetailsSuccess(TestDetail[] testDetails) {
        testDetailsView.populateTestDetails(testDetails);
    }

    @Override
    public void onFetchTestDetailsError(String message) {
        // The message argument is not forwarded, because the view's error method takes no text.
        testDetailsView.showTestDetailsError();
    }
}
