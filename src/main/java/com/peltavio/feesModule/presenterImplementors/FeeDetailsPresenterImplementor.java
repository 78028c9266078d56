/*
 * Presenter for fee details. It shows progress and starts a fresh interactor with itself as the
 * listener. Both callbacks hide progress before passing the full response or the message to the
 * view.
 */
package com.peltavio.feesModule.presenterImplementors;

import com.peltavio.feesModule.interactorImplementors.FeeDetailsInteractorImplementor;
import com.peltavio.feesModule.interactors.FeeDetailsInteractor;
import com.peltavio.feesModule.listeners.FeeDetailsListener;
import com.peltavio.feesModule.models.FeePaymentDetails.response.wrapper.FeeDetailsResponse;
import com.peltavio.feesModule.myInterfaces.FeeDetailsView;
import com.peltavio.feesModule.presenters.FeeDetailsPresenter;

public class FeeDetailsPresenterImplementor implements FeeDetailsPresenter, FeeDetailsListener {
    private FeeDetailsView feeDetailsView;
    private FeeDetailsInteractor feeDetailsInteractor;

    public FeeDetailsPresenterImplementor(FeeDetailsView feeDetailsView) {
        this.feeDetailsView = feeDetailsView;
    }

    @Override
    public void fetchFeeDetails(long userId, long schoolId, long templateId, long studentId, int monthId, int academicYearId) {
        feeDetailsView.showProgress();
        feeDetailsInteractor = new FeeDetailsInteractorImplementor();
        // Arguments follow FeeDetailsInteractor's order, with templateId before studentId and ids
        // kept as long.
        feeDetailsInteractor.fetchFeeDetails(userId, schoolId, templateId, studentId, monthId, academicYearId, this);
    }

    @Override
    public void onFeeDetailsFetchSuccess(FeeDetailsResponse feeDetailsResponse) {
        feeDetailsView.hideProgress();
        // The whole response object goes to the view, not just a list extracted from it.
        feeDetailsView.onFetchFeeDetailsSuccess(feeDetailsResponse);
    }

    @Override
    public void onFeeDetailsFetchError(String message) {
        feeDetailsView.hideProgress();
        feeDetailsView.onFetchFeeDetailsError(message);
    }
}
