/*
 * Asks the fees service to send fee reminders for the given templates and due dates, and reports
 * the result to a FeeRemindListener. Success needs both a 2xx status and a true ok flag in the
 * body; otherwise the server's own message is preferred over a fixed text.
 */
package com.peltavio.feesModule.interactorImplementors;

import com.peltavio.feesModule.interactors.FeeRemindInteractor;
import com.peltavio.feesModule.listeners.FeeRemindListener;
import com.peltavio.feesModule.models.FeeReminder.response.FeeRemindResponse;
import com.peltavio.feesModule.server.PayFeesClient;
import com.peltavio.vServer.ErrorHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeeRemindInteractorImplementor implements FeeRemindInteractor {
    @Override
    public void feeRemind(int userId, String dueDates, String templateIds, int schoolId, int academicYearId, final FeeRemindListener listener) {
        Call<FeeRemindResponse> call = PayFeesClient.getInstance().getPayFeesService().feeRemind(userId, dueDates, templateIds, schoolId, academicYearId);
        call.enqueue(new Callback<FeeRemindResponse>() {
            @Override
            public void onResponse(Call<FeeRemindResponse> call, Response<FeeRemindResponse> response) {
                // The checks run in order. A 2xx reply with a non-null body whose flag is true is
                // success. Any other reply with a body shows the server's message. Only a reply
                // without a body falls back to the fixed text. Retrofit leaves body() null for
                // non-2xx replies, so the middle branch in practice covers a 2xx reply with the
                // flag false.
                if (response.isSuccessful() && response.body()!=null && response.body().getIsOk())
                    listener.onFeeRemindUploadSuccess(response.body());
                else if (response.body()!=null)
                    listener.onFeeRemindUploadError(response.body().getMessage());
                else
                    listener.onFeeRemindUploadError("An error occured. Please try again later.");
            }

            @Override
            public void onFailure(Call<FeeRemindResponse> call, Throwable t) {
                listener.onFeeRemindUploadError(ErrorHandler.getErrorMessage(t));
            }
        });
    }
}
