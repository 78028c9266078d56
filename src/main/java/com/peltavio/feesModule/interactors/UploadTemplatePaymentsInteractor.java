package com.peltavio.feesModule.interactors;

import com.peltavio.feesModule.listeners.UploadTemplatePaymentsListener;

/**
 * Template ids, amounts, due dates and month ids each travel as a single String.
 */
public interface UploadTemplatePaymentsInteractor {
    /**
     * The outcome is reported only through the listener.
     */
    void uploadTemplatePayments(long schoolId, String templateIds, String amounts, String dueDates, String monthIds, long userId, UploadTemplatePaymentsListener listener);
}
