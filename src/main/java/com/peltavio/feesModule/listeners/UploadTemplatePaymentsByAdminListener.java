package com.peltavio.feesModule.listeners;

import com.peltavio.feesModule.models.UploadTemplatePaymentsByAdmin.response.UploadTemplatePaymentsByAdminResponse;

/**
 * Exactly one of these two callbacks reports the result of an upload.
 */
public interface UploadTemplatePaymentsByAdminListener {
    void onUploadTemplatePaymentsByAdminError(String message);

    void onUploadTemplatePaymentsByAdminSuccess(UploadTemplatePaymentsByAdminResponse uploadTemplatePaymentsByAdminResponse);
}
