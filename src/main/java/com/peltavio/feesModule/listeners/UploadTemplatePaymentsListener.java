package com.peltavio.feesModule.listeners;

import com.peltavio.feesModule.models.UploadTemplatePayments.response.UploadTemplatePaymentsResponse;

/**
 * Exactly one of these two callbacks reports the result of an upload.
 */
public interface UploadTemplatePaymentsListener {
    void onUploadTemplatePaymentsError(String message);

    void onUploadTemplatePaymentsSuccess(UploadTemplatePaymentsResponse uploadTemplatePaymentsResponse);
}
