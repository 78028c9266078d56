/*
 * Bridges a section-names screen and the network layer: a request shows the view's progress
 * indicator and hands the user, school, academic-year and class ids to an interactor, with this
 * presenter as the listener it reports back to. The listener callbacks then pass either the error
 * message or the list of sections to the view and hide the indicator.
 */
package com.peltavio.feesModule.presenterImplementors;

import com.peltavio.feesModule.interactorImplementors.FetchSectionNamesInteractorImplementor;
import com.peltavio.feesModule.interactors.FetchSectionNamesInteractor;
import com.peltavio.feesModule.listeners.FetchSectionNamesListener;
import com.peltavio.feesModule.models.SectionName.response.core.SectionNamesResponseDetails;
import com.peltavio.feesModule.myInterfaces.FetchSectionNamesView;
import com.peltavio.feesModule.presenters.FetchSectionNamesPresenter;

import java.util.List;

public class FetchSectionNamesPresenterImplementor implements FetchSectionNamesPresenter, FetchSectionNamesListener {
    FetchSectionNamesInteractor fetchSectionNamesInteractor;
    FetchSectionNamesView fetchSectionNamesView;

    public FetchSectionNamesPresenterImplementor(FetchSectionNamesView fetchSectionNamesView) {
        this.fetchSectionNamesView = fetchSectionNamesView;
    }

    @Override
    public void getSectionNames(int userId, int schoolId, int currentAcademicYearId,int classId) {
        fetchSectionNamesView.showProgress();
        // A new interactor is built on every request, so the field holds only the latest one.
        fetchSectionNamesInteractor = new FetchSectionNamesInteractorImplementor();
        fetchSectionNamesInteractor.fetchSectionNames(userId,schoolId,currentAcademicYearId,classId ,this);
    }

    /* ----------------------------------------- Fetch section Names Response  ------------------------------------------------------ */

    @Override
    public void onSectionNamesFetchError(String message) {
        fetchSectionNamesView.hideProgress();
        fetchSectionNamesView.onFetchSectionNamesError(message);
    }

    @Override
    public void onSectionNamesFetchSuccess(List<SectionNamesResponseDetails> sectionNamesList) {
        // The list reaches the view before the indicator is hidden, which is the reverse of the
        // order on the error path.
        fetchSectionNamesView.onFetchSectionNamesSuccess(sectionNamesList);
        fetchSectionNamesView.hideProgress();
    }
}
