/*
 * Presenter for creating a fee. getFeeCreateUploadStatus shows progress and hands every form value
 * to a new interactor, with itself as the listener. The callbacks run in different orders: on
 * error, progress is hidden before the view is told; on success, the whole response reaches the
 * view first and progress is hidden afterwards.
 */
package com.peltavio.feesModule.presenterImplementors;

import com.peltavio.feesModule.interactorImplementors.FeeCreateUploadInteractorImplementor;
import com.peltavio.feesModule.interactors.FeeCreateUploadInteractor;
import com.peltavio.feesModule.listeners.FeeCreateUploadListener;
import com.peltavio.feesModule.models.FeeCreateUpload.response.wrapper.FeeCreateUploadResponse;
import com.peltavio.feesModule.myInterfaces.FeeCreateUploadView;
import com.peltavio.feesModule.presenters.FeeCreateUploadPresenter;

public class FeeCreateUploadPresenterImplementor implements FeeCreateUploadPresenter, FeeCreateUploadListener {

    /**
     * Package-private and reassigned on every getFeeCreateUploadStatus call.
     */
    FeeCreateUploadInteractor feeCreateUploadInteractor;
    FeeCreateUploadView feeCreateUploadView;

    public FeeCreateUploadPresenterImplementor(FeeCreateUploadView feeCreateUploadView) {
        this.feeCreateUploadView = feeCreateUploadView;
    }

    @Override
    public void getFeeCreateUploadStatus(int userId, int schoolId, int currentAcademicYearId, String feeDescription, int classId, int classSectionId, int amount, String date) {
        feeCreateUploadView.showProgress();
        feeCreateUploadInteractor = new FeeCreateUploadInteractorImplementor();
        feeCreateUploadInteractor.fetchFeeCreateUploadStatus(userId, schoolId, currentAcademicYearId, feeDescription, classId, classSectionId, amount, date, this);
    }

    @Override
    public void onFeeCreateUploadError(String message) {
        feeCreateUploadView.hideProgress();
        feeCreateUploadView.onFeeCreateUploadError(message);
    }

    @Override
    public void onFeeCreateUploadSuccess(FeeCreateUploadResponse feeCreateUploadResponse) {
        // The view handles the response while the dialog is still up; progress is hidden only
        // after that handler returns.
        feeCreateUploadView.onFeeCreateUploadSuccess(feeCreateUploadResponse);
        feeCreateUploadView.hideProgress();
    }
}
