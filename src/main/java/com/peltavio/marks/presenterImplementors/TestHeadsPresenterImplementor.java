package com.peltavio.marks.presenterImplementors;

import com.peltavio.marks.interactorImplementors.MarksInteractorImplementor;
import com.peltavio.marks.interactors.MarksInteractor;
import com.peltavio.marks.listeners.OnFetchTestHeadsFinishedListener;
import com.peltavio.marks.models.response.testHead.core.TestHead;
import com.peltavio.marks.presenters.TestHeadsPresenter;
import com.peltavio.marks.viewInterfaces.TestHeadsView;

/**
 * Presenter that fetches the test heads of a school and passes them to the view
 */
public class TestHeadsPresenterImplementor implements TestHeadsPresenter, OnFetchTestHeadsFinishedListener {

    /**
     * Held for the presenter's whole lifetime and called whenever a response arrives.
     */
    private TestHeadsView testHeadsView;

    //Here, "marksInteractor", is an interface type variable that is used to point to it's sub type
    private MarksInteractor marksInteractor;

    public TestHeadsPresenterImplementor(TestHeadsView testHeadsView) {
        this.testHeadsView = testHeadsView;
    }

    @Override
    public void fetchTestHeadsBySchoolId(int schoolId) {
        // Creates a new interactor on each fetch. Repeated fetches run independently, and each
        // result reaches the view.
        marksInteractor = new MarksInteractorImplementor();
        marksInteractor.fetchTestHeadsBySchoolId(schoolId, this);
    }

    @Override
    public void onFetchTestHeadsSuccess(TestHead[] testHeads) {
        // Hands the view the array exactly as parsed from the response.
        testHeadsView.populateTestHeads(testHeads);
    }

    @Override
    public void onFetchTestHeadsError(String message) {
        testHeadsView.showTestHeadsError(message);
    }
}
