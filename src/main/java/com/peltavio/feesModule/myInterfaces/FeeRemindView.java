/*
 * Lets a screen show progress while reminders are sent, then get the server's reply or an error
 * text.
 */
package com.peltavio.feesModule.myInterfaces;

import com.peltavio.feesModule.models.FeeReminder.response.FeeRemindResponse;

/**
 * Screen side of sending fee reminders.
 */
public interface FeeRemindView {
    void showProgress();

    void hideProgress();

    void onFeeRemindUploadError(String message);

    void onFeeRemindUploadSuccess(FeeRemindResponse feeRemindResponse);
}
