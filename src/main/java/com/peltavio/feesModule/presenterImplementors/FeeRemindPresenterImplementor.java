/*
 * Presenter for fee reminders. It creates its interactor once in the constructor and reuses it for
 * every feeRemindUpload call. Each call shows progress, and both callbacks hide it before passing
 * the response or message to the view.
 */
package com.peltavio.feesModule.presenterImplementors;

import com.peltavio.feesModule.interactorImplementors.FeeRemindInteractorImplementor;
import com.peltavio.feesModule.interactors.FeeRemindInteractor;
import com.peltavio.feesModule.listeners.FeeRemindListener;
import com.peltavio.feesModule.models.FeeReminder.response.FeeRemindResponse;
import com.peltavio.feesModule.myInterfaces.FeeRemindView;
import com.peltavio.feesModule.presenters.FeeRemindPresenter;

public class FeeRemindPresenterImplementor implements FeeRemindPresenter, FeeRemindListener {

    private FeeRemindView feeRemindView;
    private FeeRemindInteractor feeRemindInteractor;

    public FeeRemindPresenterImplementor(FeeRemindView feeRemindView) {
        this.feeRemindView = feeRemindView;
        // One interactor serves every call, so overlapping requests share the same instance.
        feeRemindInteractor = new FeeRemindInteractorImplementor();
    }

    @Override
    public void feeRemindUpload(int userId, String dueDates, String templateIds, int schoolId, int academicYearId) {
        feeRemindView.showProgress();
        // dueDates and templateIds are passed through unchanged.
        feeRemindInteractor.feeRemind(userId, dueDates, templateIds, schoolId, academicYearId, this);
    }

    @Override
    public void onFeeRemindUploadError(String message) {
        feeRemindView.hideProgress();
        feeRemindView.onFeeRemindUploadError(message);
    }

    @Override
    public void onFeeRemindUploadSuccess(FeeRemindResponse feeRemindResponse) {
        feeRemindView.hideProgress();
        feeRemindView.onFeeRemindUploadSuccess(feeRemindResponse);
    }
}
