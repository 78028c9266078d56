/*
 * Lets a screen show progress while template payments upload, then receive the reply with its flag
 * and message, or an error text.
 */
package com.peltavio.feesModule.myInterfaces;

import com.peltavio.feesModule.models.UploadTemplatePayments.response.UploadTemplatePaymentsResponse;

/**
 * Screen side of uploading template payments.
 */
public interface UploadTemplatePaymentsView {
    void showProgress();

    void hideProgress();

    void onUploadTemplatePaymentsError(String message);

    void onUploadTemplatePaymentsSuccess(UploadTemplatePaymentsResponse uploadTemplatePaymentsResponse);
}
