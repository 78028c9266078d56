package com.peltavio.feesModule.presenters;

public interface UploadTemplatePaymentsPresenter {
    /**
     * Uploads payments for several templates, with ids, amounts, due dates and months each sent as
     * one string.
     */
    void uploadTemplatePayments(long schoolId, String templateIds, String amounts, String dueDates, String monthIds, long userId);
}
