package com.peltavio.feesModule.listeners;

import com.peltavio.feesModule.models.FeeReminder.response.FeeRemindResponse;

/**
 * Exactly one of these two callbacks reports the result of sending reminders.
 */
public interface FeeRemindListener {
    void onFeeRemindUploadError(String message);

    void onFeeRemindUploadSuccess(FeeRemindResponse feeRemindResponse);
}
