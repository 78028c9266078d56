/*
 * Lets a screen show progress while an admin payment upload runs, then receive the whole reply,
 * with its success flag and message, or an error text.
 */
package com.peltavio.feesModule.myInterfaces;

import com.peltavio.feesModule.models.UploadTemplatePaymentsByAdmin.response.UploadTemplatePaymentsByAdminResponse;

/**
 * Screen side of the admin payment upload.
 */
public interface UploadTemplatePaymentsByAdminView {
    void showProgress();

    void hideProgress();

    void onUploadTemplatePaymentsByAdminError(String message);

    void onUploadTemplatePaymentsByAdminSuccess(UploadTemplatePaymentsByAdminResponse uploadTemplatePaymentsByAdminResponse);
}
