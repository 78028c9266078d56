/*
 * Uploads template payments for a school and user and reports the outcome to a view. Template ids,
 * amounts, due dates and month ids arrive as strings and go straight to an interactor built once
 * in the constructor, with this presenter as the listener. Both callbacks hide the view's progress
 * indicator before forwarding the message or the whole response.
 */
package com.peltavio.feesModule.presenterImplementors;

import com.peltavio.feesModule.interactorImplementors.UploadTemplatePaymentsInteractorImplementor;
import com.peltavio.feesModule.interactors.UploadTemplatePaymentsInteractor;
import com.peltavio.feesModule.listeners.UploadTemplatePaymentsListener;
import com.peltavio.feesModule.models.UploadTemplatePayments.response.UploadTemplatePaymentsResponse;
import com.peltavio.feesModule.myInterfaces.UploadTemplatePaymentsView;
import com.peltavio.feesModule.presenters.UploadTemplatePaymentsPresenter;

public class UploadTemplatePaymentsPresenterImplementor implements
        UploadTemplatePaymentsPresenter, UploadTemplatePaymentsListener {

    private UploadTemplatePaymentsView uploadTemplatePaymentsView;
    private UploadTemplatePaymentsInteractor uploadTemplatePaymentsInteractor;

    public UploadTemplatePaymentsPresenterImplementor(UploadTemplatePaymentsView uploadTemplatePaymentsView) {
        this.uploadTemplatePaymentsView = uploadTemplatePaymentsView;
        // The interactor is created once and shared by every upload call on this presenter.
        this.uploadTemplatePaymentsInteractor = new UploadTemplatePaymentsInteractorImplementor();
    }

    @Override
    public void uploadTemplatePayments(long schoolId, String templateIds, String amounts, String dueDates, String monthIds, long userId) {
        uploadTemplatePaymentsView.showProgress();
        // No parsing happens here, so the layout of the four strings is whatever the caller and
        // the server agree on.
        uploadTemplatePaymentsInteractor.uploadTemplatePayments(schoolId,templateIds,amounts,dueDates,monthIds,
                userId, this);
    }

    @Override
    public void onUploadTemplatePaymentsError(String message) {
        uploadTemplatePaymentsView.hideProgress();
        uploadTemplatePaymentsView.onUploadTemplatePaymentsError(message);
    }

    @Override
    public void onUploadTemplatePaymentsSuccess(UploadTemplatePaymentsResponse uploadTemplatePaymentsResponse) {
        uploadTemplatePaymentsView.hideProgress();
        uploadTemplatePaymentsView.onUploadTemplatePaymentsSuccess(uploadTemplatePaymentsResponse);
    }
}
