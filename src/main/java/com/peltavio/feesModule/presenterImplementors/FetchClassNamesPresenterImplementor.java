/*
 * Presenter for class names. getClassNames shows progress and starts a new interactor with itself
 * as the listener. The success callback delivers the list to the view before hiding progress,
 * while the error callback hides progress first.
 */
package com.peltavio.feesModule.presenterImplementors;

import com.peltavio.feesModule.interactorImplementors.FetchClassNamesInteractorImplementor;
import com.peltavio.feesModule.interactors.FetchClassNamesInteractor;
import com.peltavio.feesModule.listeners.FetchClassNamesListener;
import com.peltavio.feesModule.models.ClassName.response.core.ClassNamesResponseDetails;
import com.peltavio.feesModule.myInterfaces.FetchClassNamesView;
import com.peltavio.feesModule.presenters.FetchClassNamesPresenter;

import java.util.List;

public class FetchClassNamesPresenterImplementor implements FetchClassNamesPresenter, FetchClassNamesListener {

    FetchClassNamesView fetchClassNamesView;
    /**
     * Package-private and replaced on every getClassNames call.
     */
    FetchClassNamesInteractor fetchClassNamesInteractor;

    public FetchClassNamesPresenterImplementor(FetchClassNamesView fetchClassNamesView) {
        this.fetchClassNamesView = fetchClassNamesView;
    }

    @Override
    public void getClassNames(int userId, int schoolId, int currentAcademicYearId) {
        fetchClassNamesView.showProgress();
        fetchClassNamesInteractor = new FetchClassNamesInteractorImplementor();
        fetchClassNamesInteractor.fetchClassNames(userId, schoolId, currentAcademicYearId, this);
    }

    @Override
    public void onClassNamesFetchError(String message) {
        fetchClassNamesView.hideProgress();
        fetchClassNamesView.onFetchClassNamesError(message);
    }

    @Override
    public void onClassNamesFetchSuccess(List<ClassNamesResponseDetails> classNamesList) {
        fetchClassNamesView.onFetchClassNamesSuccess(classNamesList);
        fetchClassNamesView.hideProgress();
    }
}
