/*
 * Connects FinalMarkSheetView to FinalMarkSheetInteractor. fetchMarkSheet forwards the three ids
 * to the interactor with this presenter as the listener. The listener callbacks then push either
 * the result or a failure back to the view. onError and onFailure behave the same.
 */
package com.peltavio.marksheet.presenterImplementor;

import com.peltavio.marksheet.interactorImplementors.FinalMarkSheetInteractorImplementor;
import com.peltavio.marksheet.interactors.FinalMarkSheetInteractor;
import com.peltavio.marksheet.listeners.OnFetchMarkSheetListener;
import com.peltavio.marksheet.models.response.intermediate.FinalMarkSheet;
import com.peltavio.marksheet.presenters.FinalMarkSheetPresenter;
import com.peltavio.marksheet.viewInterfaces.FinalMarkSheetView;

public class FinalMarkSheetPresenterImplementer implements FinalMarkSheetPresenter, OnFetchMarkSheetListener
{
    FinalMarkSheetView finalMarkSheetView;
    FinalMarkSheetInteractor finalMarkSheetInteractor;

    public FinalMarkSheetPresenterImplementer(FinalMarkSheetView finalMarkSheetView){

        this.finalMarkSheetView = finalMarkSheetView;
        // The interactor is created here, not passed in, so this presenter always uses
        // FinalMarkSheetInteractorImplementor.
        this.finalMarkSheetInteractor = new FinalMarkSheetInteractorImplementor();

    }

    @Override
    public void fetchMarkSheet(int userId, int schoolId, int currentAcademicYearId){
        finalMarkSheetInteractor.fetchMarkSheet(userId,schoolId,currentAcademicYearId,this);
    }

    @Override
    public void onSuccess(FinalMarkSheet finalMarkSheet) {
        finalMarkSheetView.populateFinalMarkSheet(finalMarkSheet);
    }

    /**
     * The message is dropped; the view only learns that the fetch did not succeed.
     */
    @Override
    public void onError(String message) {
        finalMarkSheetView.onFailure();
    }

    @Override
    public void onFailure(String message) {
        finalMarkSheetView.onFailure();
    }
}
