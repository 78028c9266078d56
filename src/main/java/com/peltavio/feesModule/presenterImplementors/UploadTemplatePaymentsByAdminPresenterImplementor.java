/*
 * Sends an administrator's template payment upload, made of a JSON object plus user, school and
 * academic-year ids, through one interactor and reports the outcome to a view. The upload call
 * shows the progress indicator, and the interactor then calls back into this presenter. Both the
 * error and the success handler hide the indicator before passing on the message or the full
 * response object.
 */
package com.peltavio.feesModule.presenterImplementors;

import com.google.gson.JsonObject;
import com.peltavio.feesModule.interactorImplementors.UploadTemplatePaymentsByAdminInteractorImplementor;
import com.peltavio.feesModule.interactors.UploadTemplatePaymentsByAdminInteractor;
import com.peltavio.feesModule.listeners.UploadTemplatePaymentsByAdminListener;
import com.peltavio.feesModule.models.UploadTemplatePaymentsByAdmin.response.UploadTemplatePaymentsByAdminResponse;
import com.peltavio.feesModule.myInterfaces.UploadTemplatePaymentsByAdminView;
import com.peltavio.feesModule.presenters.UploadTemplatePaymentsByAdminPresenter;

public class UploadTemplatePaymentsByAdminPresenterImplementor implements
        UploadTemplatePaymentsByAdminPresenter, UploadTemplatePaymentsByAdminListener {

    private UploadTemplatePaymentsByAdminView uploadTemplatePaymentsByAdminView;
    private UploadTemplatePaymentsByAdminInteractor uploadTemplatePaymentsByAdminInteractor;

    public UploadTemplatePaymentsByAdminPresenterImplementor(UploadTemplatePaymentsByAdminView uploadTemplatePaymentsByAdminView) {
        this.uploadTemplatePaymentsByAdminView = uploadTemplatePaymentsByAdminView;
        // The interactor is created once here and reused for every upload made through this
        // presenter, unlike the section-names and student-fee presenters, which build one per
        // request.
        this.uploadTemplatePaymentsByAdminInteractor = new UploadTemplatePaymentsByAdminInteractorImplementor();
    }

    @Override
    public void uploadTemplatePaymentsByAdmin(JsonObject jsonObject, int userId, int schoolId, int academicYearId) {
        uploadTemplatePaymentsByAdminView.showProgress();
        // The JSON object is passed along as given, and this presenter is the listener that
        // receives the result.
        uploadTemplatePaymentsByAdminInteractor.uploadTemplatePaymentsByAdmin(jsonObject,userId,schoolId,academicYearId,this);
    }

    @Override
    public void onUploadTemplatePaymentsByAdminError(String message) {
        uploadTemplatePaymentsByAdminView.hideProgress();
        uploadTemplatePaymentsByAdminView.onUploadTemplatePaymentsByAdminError(message);
    }

    @Override
    public void onUploadTemplatePaymentsByAdminSuccess(UploadTemplatePaymentsByAdminResponse uploadTemplatePaymentsByAdminResponse) {
        uploadTemplatePaymentsByAdminView.hideProgress();
        uploadTemplatePaymentsByAdminView.onUploadTemplatePaymentsByAdminSuccess(uploadTemplatePaymentsByAdminResponse);
    }
}
